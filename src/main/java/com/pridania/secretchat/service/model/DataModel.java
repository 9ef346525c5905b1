/*
 * Collects eight lists of CityModel rows, one per chart: two bar series, a city chart and five
 * donut series. Each list is independent and null until set. Nothing here ties their lengths
 * together or computes totals across them.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class DataModel extends BaseModel {

    private static final long serialVersionUID = 899575603786716194L;
    
    /**
     * barChart and barLogin share the CityModel element type with the donut lists, so a single row
     * type serves both bar charts and donut charts.
     */
    private List<CityModel> barChart;//用户数量表
    private List<CityModel> barLogin;//登录用户
    private List<CityModel> cityChart;//城市
    /**
     * donutChart1 and donutChart2 differ only by their numeric suffix; the trailing comments give
     * their roles.
     */
    private List<CityModel> donutChart1;//用户统计
    private List<CityModel> donutChart2;//消息趋势
    private List<CityModel> donutLocation;//用户分布
    private List<CityModel> donutMessage;//短信验证
    private List<CityModel> donutPlatform;//使用平台
    public List<CityModel> getBarChart() {
        return barChart;
    }
    public List<CityModel> getBarLogin() {
        return barLogin;
    }
    public List<CityModel> getCityChart() {
        return cityChart;
    }
    public List<CityModel> getDonutChart1() {
        return donutChart1;
    }
    public List<CityModel> getDonutChart2() {
        return donutChart2;
    }
    public List<CityModel> getDonutLocation() {
        return donutLocation;
    }
    public List<CityModel> getDonutMessage() {
        return donutMessage;
    }
    public List<CityModel> getDonutPlatform() {
        return donutPlatform;
    }
    public void setBarChart(List<CityModel> barChart) {
        this.barChart = barChart;
    }
    public void setBarLogin(List<CityModel> barLogin) {
        this.barLogin = barLogin;
    }
    public void setCityChart(List<CityModel> cityChart) {
        this.cityChart = cityChart;
    }
    public void setDonutChart1(List<CityModel> donutChart1) {
        this.donutChart1 = donutChart1;
    }
    public void setDonutChart2(List<CityModel> donutChart2) {
        this.donutChart2 = donutChart2;
    }
    public void setDonutLocation(List<CityModel> donutLocation) {
        this.donutLocation = donutLocation;
    }
    public void setDonutMessage(List<CityModel> donutMessage) {
        this.donutMessage = donutMessage;
    }
    public void setDonutPlatform(List<CityModel> donutPlatform) {
        this.donutPlatform = donutPlatform;
    }
    
    
    
}
