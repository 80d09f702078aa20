/*
 * Pairs a list of feature heading strings with a list of SpinnerModel feature entries, both held
 * as given and read through getters.
 */
package com.torvaza.developer.motorcityarabia.Models;

import java.util.List;

public class FeaturesCarModel
{
    /**
     * Headings and features are separate lists, so any index pairing between them is left to
     * callers.
     */
    private List<String> feature_head;

    private List<SpinnerModel> features;

    public List<String> getFeature_head ()
    {
        return feature_head;
    }

    public void setFeature_head (List<String> feature_head)
    {
        this.feature_head = feature_head;
    }

    public List<SpinnerModel> getFeatures ()
    {
        return features;
    }

    public void setFeatures (List<SpinnerModel> features)
    {
        this.features = features;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [feature_head = "+feature_head+", features = "+features+"]";
    }
}
