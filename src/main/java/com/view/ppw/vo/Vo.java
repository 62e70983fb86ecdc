package com.view.ppw.vo;

/** An item of the goods filter's list. */
public class Vo {
}
