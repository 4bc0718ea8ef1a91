package com.solvovo.mobile.niugame.common.model;

import java.io.Serializable;

/**
 * The points object of a main page match; none of its values are read.
 */
public class Points implements Serializable {

}
