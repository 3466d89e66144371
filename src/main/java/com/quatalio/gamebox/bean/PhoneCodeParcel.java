/*
 * Adds no members to BaseParcel. It only gives a separate Serializable type.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;

public class PhoneCodeParcel extends BaseParcel implements Serializable {
}
