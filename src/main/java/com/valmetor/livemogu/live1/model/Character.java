package com.valmetor.livemogu.live1.model;

/** The item type of the friend circle's click listeners; it carries nothing. */
public class Character {
}
