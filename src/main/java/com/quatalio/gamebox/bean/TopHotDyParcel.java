package com.quatalio.gamebox.bean;

import java.io.Serializable;

/**
 * A dynamic on top of the recommended feed. RecDyListParcel only holds a list of them; nothing
 * reads their content.
 */
public class TopHotDyParcel implements Serializable {
}
