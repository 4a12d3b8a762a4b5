/*
 * Serializable so a whole payment option, pay type and selection flag included, can be stored and
 * read back in one piece.
 */
package com.caldevia.sdklibrary.Model;

import com.caldevia.sdklibrary.sdkEnum.InPayType;

import java.io.Serializable;

/**
 * A payment option; stored serialized under "app_pay_info".
 */
public class InPayItem implements Serializable {
    public String name;
    public String icon;
    public InPayType payType;
    public boolean isSelected;
}
