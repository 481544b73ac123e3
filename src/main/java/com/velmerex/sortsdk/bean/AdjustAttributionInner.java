/*
 * Plain holder of attribution fields with public mutable members and no logic besides toString.
 */
package com.velmerex.sortsdk.bean;

import androidx.annotation.Keep;

@Keep
public class AdjustAttributionInner {

    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String costType;
    /**
     * The cost amount can be held in three forms. costAmount may be null, costAmount_d is 0.0
     * until assigned, and costAmount_s is text. Nothing here keeps the three consistent.
     */
    public Double costAmount;
    public double costAmount_d;
    public String costAmount_s;
    public String costCurrency;

    public String fbInstallReferrer;

    /**
     * Prints every field, quoting the string ones; a null field prints as null.
     */
    @Override
    public String toString() {
        return "AdjustAttributionInner{" +
                "trackerToken='" + trackerToken + '\'' +
                ", trackerName='" + trackerName + '\'' +
                ", network='" + network + '\'' +
                ", campaign='" + campaign + '\'' +
                ", adgroup='" + adgroup + '\'' +
                ", creative='" + creative + '\'' +
                ", clickLabel='" + clickLabel + '\'' +
                ", costType='" + costType + '\'' +
                ", costAmount=" + costAmount +
                ", costAmount_d=" + costAmount_d +
                ", costAmount_s='" + costAmount_s + '\'' +
                ", costCurrency='" + costCurrency + '\'' +
                ", fbInstallReferrer='" + fbInstallReferrer + '\'' +
                '}';
    }
}
