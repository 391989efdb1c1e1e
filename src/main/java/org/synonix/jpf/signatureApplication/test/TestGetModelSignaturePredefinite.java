/*
 * Prints the model signature returned by ModelSignaturPredefinite.getModelErBin.
 */
package org.synonix.jpf.signatureApplication.test;

import org.synonix.signature.ModelSignature;

public class TestGetModelSignaturePredefinite {

    public static void main(String[] args) {
        ModelSignature modello = ModelSignaturPredefinite.getModelErBin();
        System.out.println(modello);
    }
}
