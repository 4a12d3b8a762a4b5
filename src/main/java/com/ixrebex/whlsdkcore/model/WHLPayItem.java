/*
 * Describes one payment option for display: its name, icon, whether it is selected and its payment
 * type.
 */
package com.ixrebex.whlsdkcore.model;

import com.ixrebex.whlsdkcore.enmu.WHLPayType;

import java.io.Serializable;

public class WHLPayItem implements Serializable {
    public String name;
    public String icon;
    public boolean isSelected;
    public WHLPayType payType;
}
