/*
 * Provides static entry points that wrap `Model` and `Scheme` beans in
 * `MultiDirectionAbstractStructure` adapters and turn a structure into a JGraph view. A model
 * adapter is built with its super-model structure as parent, while the super-model itself is built
 * with no parent. Scheme adapters take the structure they describe plus a flag that is true only
 * for super-model schemes. `createView` parses a structure into a `ModelGraph` and hands it to
 * `ViewGraphJGraph`.
 */
package org.synonix.jpf.visualizer.facade;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.jpf.visualizer.modelgenview.ModelGenBuilder;
import org.synonix.jpf.visualizer.modelgenview.modelgen.AbstractModelGenBuilderFacade;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.StructureModelAdapter;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.StructureSchemeAdapter;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;
import org.synonix.jpf.visualizer.pac.top.views.view.ViewGraphJGraph;

public class VisualizerFacade {
    public static MultiDirectionAbstractStructure getSuperModel() throws ClassNotFoundException, Exception {
        // The root structure comes from the singleton `AbstractModelGenBuilderFacade` rather than
        // from a `Model` passed in.
        MultiDirectionAbstractStructure rootTree = AbstractModelGenBuilderFacade.getInstance().getSuperModel();
        return rootTree;
    }

    public static MultiDirectionAbstractStructure convertSuperModel(Model superModel) {
       // A null parent is what sets the super-model apart from an ordinary model in
       // `convertModel`, which passes its super-model structure as parent.
       return new StructureModelAdapter(null, superModel);
    }

    public static MultiDirectionAbstractStructure convertModel(Model model, MultiDirectionAbstractStructure superModel) {
       return new StructureModelAdapter(superModel, model);
    }

    public static MultiDirectionAbstractStructure convertScheme(Scheme scheme, MultiDirectionAbstractStructure model) {
        // The flag is false here and true in `convertSuperModelScheme`; it is the only difference
        // between the two scheme conversions.
        return new StructureSchemeAdapter(model, scheme, false);
    }

    public static MultiDirectionAbstractStructure convertSuperModelScheme(Scheme smScheme, MultiDirectionAbstractStructure superModel) {
        return new StructureSchemeAdapter(superModel, smScheme, true);
    }

    public static ViewGraphJGraph createView(MultiDirectionAbstractStructure aStructure) throws ClassNotFoundException, Exception {
        // Parsing runs with a null second argument and false, and the resulting graph is given to
        // a view that has a null first argument.
        ModelGraph forwardModelGraph = ModelGenBuilder.parse(aStructure,null,false);
        ViewGraphJGraph viewer = new ViewGraphJGraph(null,forwardModelGraph);
        return viewer;
    }
}
