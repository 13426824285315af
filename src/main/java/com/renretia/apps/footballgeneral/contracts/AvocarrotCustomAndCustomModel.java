/*
 * Pairs an Avocarrot loader with a model it loaded, so the two travel together as one item of the
 * Globals ad stack. Both references are final and fixed at construction.
 */
package com.renretia.apps.footballgeneral.contracts;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.CustomModel;

/**
 * A loaded Avocarrot ad kept in the list pool: the loader with the model it loaded.
 */
public class AvocarrotCustomAndCustomModel {
    private final AvocarrotCustom avocarrotCustom;
    private final CustomModel avocarrotCustomModel;

    public AvocarrotCustomAndCustomModel(AvocarrotCustom avocarrotCustom, CustomModel avocarrotCustomModel) {
        this.avocarrotCustom = avocarrotCustom;
        this.avocarrotCustomModel = avocarrotCustomModel;
    }

    public AvocarrotCustom getAvocarrotCustom() { return avocarrotCustom; }

    public CustomModel getAvocarrotCustomModel() { return avocarrotCustomModel; }
}
