/*
 * Holds the data for one info entry: a name, a description, image and background colour IDs, and a
 * client count that setConnCount can replace after construction.
 */
package com.taldadex.lwm2mserver;

public class HomeInfo {

    private String m_strInfoName ;
    private String m_strInfoStatus;
    private int m_iNumOfClients;
    private String m_strInfoDesc;
    private int m_iImgId;
    private int m_iBgColor;

    public HomeInfo(String strinfo, int iClients,int iImgId, int iBgColor,String strDesc){
        m_iNumOfClients=iClients;
        m_strInfoName = strinfo;
        m_strInfoDesc = strDesc;
        m_iImgId = iImgId;
        m_iBgColor = iBgColor;
    }

    public int getNumOfClients(){
        return m_iNumOfClients;
    }

    public int getBgColor(){
        return m_iBgColor;
    }
    public int getImgId(){
        return m_iImgId;
    }

    public String getInfoName(){
        return m_strInfoName;
    }

    public String getInfoDesc(){
        return m_strInfoDesc;
    }

    /**
     * Overwrites the count given to the constructor; no other field can change after construction.
     */
    public void setConnCount(int iSize){
        this.m_iNumOfClients = iSize;
    }
}
