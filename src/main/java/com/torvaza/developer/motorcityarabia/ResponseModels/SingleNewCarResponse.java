/*
 * Carries two lists: result, holding SingleNewCarModel entries, and features_intersection, holding
 * Features entries. Both have getters only and stay null unless filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.Features;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;

import java.util.List;

public class SingleNewCarResponse {
    private List<SingleNewCarModel> result;
    private List<Features> features_intersection;

    public List<SingleNewCarModel> getResult() {
        return result;
    }

    public List<Features> getFeatures_intersection() {
        return features_intersection;
    }
}
