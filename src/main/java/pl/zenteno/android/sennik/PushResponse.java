/*
 * A plain holder filled from the server's JSON and read through getters that return each field as
 * it is stored; nothing here checks a value or supplies a default. toString prints all eighteen
 * fields, with strings in single quotes and numbers bare.
 */
package pl.zenteno.android.sennik;

/**
 * One push campaign as the push server sends it (JSON). Any field may be missing, so numbers are
 * boxed and null when absent.
 */
public class PushResponse {
    public Integer campaignId;
    public String title;
    public String text;
    public String imageUrl;
    /**
     * A caller that unboxes any of these Integer fields into an int gets a NullPointerException
     * when the field is absent.
     */
    public Integer specialType;
    public Integer actionType;
    public Integer browserType;
    public String webUrl;
    public String marketName;
    /**
     * The phone and SMS targets are kept as given, with no format check here.
     */
    public String phone;
    public String smsNumber;
    public String smsBody;
    /**
     * Each of the two buttons has its own label, URL and type, and any part of either button may
     * be null.
     */
    public String button1Label;
    public String button1Url;
    public Integer button1Type;
    public String button2Label;
    public String button2Url;
    public Integer button2Type;

    /**
     * Every getter returns the field itself, so a null from the JSON reaches the caller unchanged.
     */
    public Integer getCampaignId() {
        return campaignId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getSpecialType() {
        return specialType;
    }

    public Integer getActionType() {
        return actionType;
    }

    public Integer getBrowserType() {
        return browserType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getSmsBody() {
        return smsBody;
    }

    public String getButton1Label() {
        return button1Label;
    }

    public String getButton1Url() {
        return button1Url;
    }

    public Integer getButton1Type() {
        return button1Type;
    }

    public String getButton2Label() {
        return button2Label;
    }

    public String getButton2Url() {
        return button2Url;
    }

    public Integer getButton2Type() {
        return button2Type;
    }

    @Override
    public String toString() {
        // A null string field prints as 'null' inside its quotes, so in the log an absent value
        // looks the same as the text "null".
        return "PushResponse{"
                + "campaignId=" + campaignId
                + ", title='" + title + "'"
                + ", text='" + text + "'"
                + ", imageUrl='" + imageUrl + "'"
                + ", specialType=" + specialType
                + ", actionType=" + actionType
                + ", browserType=" + browserType
                + ", webUrl='" + webUrl + "'"
                + ", marketName='" + marketName + "'"
                + ", phone='" + phone + "'"
                + ", smsNumber='" + smsNumber + "'"
                + ", smsBody='" + smsBody + "'"
                + ", button1Label='" + button1Label + "'"
                + ", button1Url='" + button1Url + "'"
                + ", button1Type=" + button1Type
                + ", button2Label='" + button2Label + "'"
                + ", button2Url='" + button2Url + "'"
                + ", button2Type=" + button2Type
                + "}";
    }
}
