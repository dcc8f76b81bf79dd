/*
 * A mutable record of one city, with a getter and setter for each field, which Gson reads and
 * writes by field name.
 */
package com.xy.weather.mornlight.bean;

// A saved city; the list of them is kept as JSON under "city_manager".
public class AdressManagerBean {
    /**
     * The key WTCityUtils matches saved entries by, and the id passed to the weather endpoint.
     */
    private int cityId;
    private String province;
    private String city;
    private String district;
    /**
     * Boxed, so it may be null; WTLocationUtils sets 1 when the located place matched a bundled
     * city and 0 when it did not.
     */
    private Integer state;
    /**
     * Set on the entry that WTCityUtils.updateLocation puts at the front of the list.
     */
    private boolean location;
    /**
     * Set by WTCityUtils for the first city added, or for the city passed to updateCity.
     */
    private boolean isDefault;
    // The city whose page the home showed when the city manager opened.
    private boolean select;

    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public Integer getState() { return state; }
    public void setState(Integer state) { this.state = state; }
    public boolean isLocation() { return location; }
    public void setLocation(boolean location) { this.location = location; }
    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
