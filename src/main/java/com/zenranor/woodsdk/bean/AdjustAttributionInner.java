/*
 * Plain data holder of attribution fields, all public and left unset until assigned, with a
 * toString that prints every field for logging.
 */
package com.zenranor.woodsdk.bean;

import androidx.annotation.Keep;

import app.activation.LogMessageBuilder;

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
     * Boxed, so it stays null when no cost is set.
     */
    public Double costAmount;
    public String fbInstallReferrer;
    /**
     * Primitive, so it reads 0.0 when never assigned; costAmount_s keeps the cost as text beside
     * the two numeric forms.
     */
    public double costAmount_d;
    public String costAmount_s;
    public String costCurrency;

    /**
     * The numbers costAmount and costAmount_d print without quotes, and every other field is
     * quoted.
     */
    @Override
    public String toString() {
        return LogMessageBuilder.begin("AdjustAttributionInner{")
                .append("trackerToken='").append(trackerToken).append('\'')
                .append(", trackerName='").append(trackerName).append('\'')
                .append(", network='").append(network).append('\'')
                .append(", campaign='").append(campaign).append('\'')
                .append(", adgroup='").append(adgroup).append('\'')
                .append(", creative='").append(creative).append('\'')
                .append(", clickLabel='").append(clickLabel).append('\'')
                .append(", costType='").append(costType).append('\'')
                .append(", costAmount=").append(costAmount)
                .append(", costAmount_d=").append(costAmount_d)
                .append(", costAmount_s='").append(costAmount_s).append('\'')
                .append(", costCurrency='").append(costCurrency).append('\'')
                .append(", fbInstallReferrer='").append(fbInstallReferrer).append('\'')
                .append('}')
                .toString();
    }
}
