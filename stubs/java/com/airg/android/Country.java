// Stand-in for com.airg.android.Country of the airG countries library (no registry serves it):
// countries with their latin name, international dialling code and a flag drawable
// (one shared placeholder flag, R.drawable.flag_placeholder).
package com.airg.android;

import com.telvotra.app.R;

public enum Country {
    ARGENTINA("Argentina", 54),
    AUSTRALIA("Australia", 61),
    AUSTRIA("Austria", 43),
    BELGIUM("Belgium", 32),
    BRAZIL("Brazil", 55),
    CANADA("Canada", 1),
    CHINA("China", 86),
    DENMARK("Denmark", 45),
    EGYPT("Egypt", 20),
    FINLAND("Finland", 358),
    FRANCE("France", 33),
    GERMANY("Germany", 49),
    GREECE("Greece", 30),
    INDIA("India", 91),
    IRELAND("Ireland", 353),
    ISRAEL("Israel", 972),
    ITALY("Italy", 39),
    JAPAN("Japan", 81),
    MEXICO("Mexico", 52),
    NETHERLANDS("Netherlands", 31),
    NEW_ZEALAND("New Zealand", 64),
    NORWAY("Norway", 47),
    POLAND("Poland", 48),
    PORTUGAL("Portugal", 351),
    SOUTH_AFRICA("South Africa", 27),
    SOUTH_KOREA("South Korea", 82),
    SPAIN("Spain", 34),
    SWEDEN("Sweden", 46),
    SWITZERLAND("Switzerland", 41),
    TURKEY("Turkey", 90),
    UKRAINE("Ukraine", 380),
    UNITED_KINGDOM("United Kingdom", 44),
    UNITED_STATES("United States", 1);

    private final String latinName;
    private final int code;

    Country(String latinName, int code) {
        this.latinName = latinName;
        this.code = code;
    }

    public String getLatinName() {
        return latinName;
    }

    public int getCode() {
        return code;
    }

    public int getFlag() {
        return R.drawable.flag_placeholder;
    }
}
