/*
 * Serializable holder for an icon string and a list of preferred keywords.
 */
package com.jalnelix.transaction.cart.model;

import java.io.Serializable;
import java.util.List;

public class RecommendTagsResponse implements Serializable{

    public String icon;
    public List<String> userPreferKeywords;

}
