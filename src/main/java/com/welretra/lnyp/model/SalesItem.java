/*
 * Name and amount pair set in the constructor. toString labels them x and y, so name Tea with
 * amount 2.5 prints "SalesItem [x=Tea, y=2.5]".
 */
package com.welretra.lnyp.model;

public class SalesItem {
    String name;
    double amount;

    public SalesItem(String name, double amount) {
        super();
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "SalesItem [x=" + name + ", y=" + amount + "]";
    }
}
