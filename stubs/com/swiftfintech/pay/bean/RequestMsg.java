// Stand-in for the payment SDK's RequestMsg: the payment request that Pay fills.
package com.swiftfintech.pay.bean;

public class RequestMsg {

    private String tokenId;
    private String schemeUri;
    private String tradeType;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setSchemeUri(String schemeUri) {
        this.schemeUri = schemeUri;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
