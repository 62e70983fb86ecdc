/*
 * Holds one filter group: its display name, its id, a group-level checked flag and the list of its
 * values. The value list starts out empty, so getSaleVo returns a list unless setSaleVo was given
 * null. The goods filter adapter loops over that list directly.
 */
package com.view.ppw.vo;

import java.util.ArrayList;
import java.util.List;

/** A filter group: its name and id, its values, and whether the group is checked. */
public class SaleAttributeNameVo {
    private String name;
    private String nameId;
    private boolean nameIsChecked;
    private List<SaleAttributeVo> saleVo = new ArrayList<SaleAttributeVo>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public boolean isNameIsChecked() {
        return nameIsChecked;
    }

    public void setNameIsChecked(boolean nameIsChecked) {
        this.nameIsChecked = nameIsChecked;
    }

    public List<SaleAttributeVo> getSaleVo() {
        return saleVo;
    }

    public void setSaleVo(List<SaleAttributeVo> saleVo) {
        this.saleVo = saleVo;
    }
}
