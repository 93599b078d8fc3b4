package com.cyvenix.cardealers.bean.car;

import java.util.List;

/**
 * The outside and inside colours of one model (carMetadata.php getCarColor).
 */
public class CarColorBean {
    private List<String> outColor;
    private List<String> inColor;

    public List<String> getOutColor() {
        return outColor;
    }

    public List<String> getInColor() {
        return inColor;
    }
}
