/*
 * A mutable bean with a getter and setter for each of its four fields and no validation;
 * AccountAdapter shows the account followed by the name.
 */
package com.oblarix.main.bean;

/**
 * A cash account of the user: type 1 alipay, 2 wx, 3 bank.
 */
public class CashAccountBean {

    private String id;
    /**
     * Holds the class comment's codes 1 to 3; nothing here keeps other values out.
     */
    private int type;
    private String account;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
