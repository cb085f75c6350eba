/*
 * Holds the names and ids of a chosen province, city, county and area plus an address; being
 * Serializable, it can be carried as an Intent extra.
 */
package com.elrara.bean;

import java.io.Serializable;

public class ChoiceAddressBean implements Serializable {
    public String provinceName;
    public String cityName;
    public String countyName;
    public String areaName;
    public String provinceId;
    public String cityId;
    public String countyId;
    public String areaId;
    /** Id of the deepest level chosen. */
    public String lastId;
    public String address;
}
