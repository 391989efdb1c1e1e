package org.synonix.jpf.automaticSignatureApplication.facade;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.loader.RulesLoader;
import org.synonix.signature.application.macroruleapplication.NaiveCacheMacroRuleSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;
import org.synonix.signature.application.ruleapplication.ApplicateRuleSignature;
import org.synonix.signature.application.treeSearcher.OrderedReductionsReader;
import org.synonix.signature.application.treeSearcher.TreeSearcher;

/**
 * This class is used to find a sequence of rules (both macro rules and reductions)
 * to apply to a scheme in order to obtain one of the corresponding models to that scheme
 * (In other words, given a scheme s and a model m, this class tries to find a 
 * transformation tr such that tr(s) is an instance of m).
 *
 */
public class FindTranslationFacade {

    /**
     * The set of reductions in the system.
     */
    private List<MacroRuleSignature> reductions = null;

    /**
     * Created on the first call to getInstance and reused after that.
     */
    private static FindTranslationFacade instance = null;

    /**
     * Return the singleton instance of this class.
     *
     * @return The singleton instance of this class.
     */
    public static FindTranslationFacade getInstance() {
        if (instance == null) instance = new FindTranslationFacade();
        return instance;
    }

    /**
     * Build a new instance of this class.
     */
    private FindTranslationFacade() {
        // The macro-rule cache must be loaded before the reductions, because each reduction name
        // is resolved through that cache.
        if (NaiveCacheMacroRuleSignature.getInstance().getRegole() == null)
            SignatureApplicationUtility.getInstance().loadCache();

        // A read error is only printed. The instance is still built, and the reductions are
        // loaded again on the next translation.
        try {
            initReductions();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize the set of reductions in order to use it during the search.
     * @throws IOException Thrown if an error occurs when reading the set of reductions from disk.
     */
    private void initReductions() throws IOException {
        // Loads only once. The list keeps the order of the names returned by RulesLoader.
        if (reductions == null) {
            List<MacroRuleSignature> loaded = new LinkedList<MacroRuleSignature>();
            List<String> redNames = RulesLoader.getInstance().loadReductions();
            for (String reduction : redNames) {
                MacroRuleSignature mrd = NaiveCacheMacroRuleSignature.getInstance().getRegola(reduction);
                loaded.add(mrd);
            }
            reductions = loaded;
        }
    }

    /**
     * Find a sequence of macro rules and reductions to apply to an instance of a scheme
     * in order to obtain one instance of a given model.
     * @param source A reference to the abstraction of the scheme to be translated.
     * @param target The model the translation is searched for.
     * @return A list of rules to apply in order to obtain the desired result, or null if a family is missing or no chain of reductions leads to the target.
     * @throws IOException Thrown if an error occurs when reading the rules signatures from disk.
     */
    public List<String> translate(Scheme source, Model target) throws IOException {
    List<String> trovate ;
        initReductions();

        Model sourceFamily = getSchemeFamily(source);

        Model targetFamily = getModelFamily(target);

        // Null means a family is missing. An empty list means no rules were found.
        if (sourceFamily == null || targetFamily == null) return null;

        // Same family: only reductions from the family down to the target model are needed.
        if (sourceFamily.getFamilyOid() == targetFamily.getFamilyOid()) { //appartengono alla stessa famiglia applico quindi le riduzioni
            return findReductions(sourceFamily.getModelSignature(), target.getModelSignature());
        }else {
            // Different families: target.isAncestor() becomes mode, so an ancestor target gets no
            // trailing reductions.
            trovate = findTransformation(sourceFamily.getModelSignature(), source.getModelSignature(), targetFamily.getModelSignature(), target.getModelSignature(),target.isAncestor());

        }
        return trovate;
    }

    /**
     * Gets the family of a given scheme.
     * @param schema The scheme for which the family is searched for.
     * @return A reference to the family the scheme belongs to.
     */
    private  Model getSchemeFamily(Scheme schema) {

        // The scheme's family is the family of the model in its meta info.
        Model model = schema.getMetaInfo();
        return model.getFamily();
    }

    /**
     * Gets the family of a given model.
     * @param model The model for which the family is searched for.
     * @return A reference to the family the model belongs to.
     */
    private Model getModelFamily(Model model) {
        return model.getFamily();
    }

    /**
     * Find all the reductions to be applied to a given model instance to obtain an instance of another model.
     * @param sourceFamily The family of the model instance to be reduced.
     * @param modelTarget The model whose instance is requested.
     * @return The sequence of reductions in string format.
     */
    private List<String> findReductions(ModelSignature sourceFamily, ModelSignature modelTarget) {

        List<String> reduction = new LinkedList<String>();

        // Reduction file names are returned in the order TreeSearcher lists the reductions.
        List<MacroRuleSignature> listReduction = new TreeSearcher()
                .getReductionFromFamilyToModel(sourceFamily, modelTarget,
                        reductions);
        // No chain of reductions leads to the target: the translation is not available.
        if (listReduction == null) return null;

        for (MacroRuleSignature sign : listReduction) {
            reduction.add(sign.getFileName());
        }

        return reduction;
    }

    /**
     * Create the sequence of rules to be applied to an instance of a source scheme in order to obtain an instance of a target model.
     * @param sourceFamily The family of the source scheme.
     * @param schemeSource A reference to the source scheme.
     * @param targetFamily The target model family.
     * @param modelTarget A reference to the target model.
     * @param mode If true, no reductions toward the target model are appended.
     * @return The sequence of rules to be applied to the source scheme to transform it to a family of a model which subsumes the target one, or null if no chain of reductions leads to the target model.
     * @throws IOException Thrown if an error occur when reading rules signatures from disk.
     */
    private List<String> findTransformation(ModelSignature sourceFamily,
                                            ModelSignature schemeSource, ModelSignature targetFamily, ModelSignature modelTarget,
                                            boolean mode) throws IOException {

        // Tries each stored transformation of the source family in turn. Only the first one whose
        // family-level result fits the target family is used. Returns an empty list if none fits
        // or none was read.
        List<String> result = new LinkedList<String>();

        OrderedReductionsReader in = new OrderedReductionsReader();

        List<List<MacroRuleSignature>> sourceAssociatedTrans = in.readFamilyReportingSignature(sourceFamily
                .getName());
        if(sourceAssociatedTrans != null){

            for (List<MacroRuleSignature> transformation : sourceAssociatedTrans) {

                ApplicateRuleSignature applicator = new ApplicateRuleSignature();

                // First pass: runs the whole transformation on the family signature, only to see
                // where it leads.
                ModelSignature reachedModel = sourceFamily;
                for (MacroRuleSignature macro : transformation) {
                    reachedModel = applicator.createModelSignature(macro,reachedModel);
                }

                if (SignatureApplicationUtility.getInstance().isCompatibile(
                        targetFamily, reachedModel)) {

                    // Second pass: replays the transformation on the scheme's own signature and
                    // skips rules not applicable to it. The result lists only the rules that
                    // actually apply.
                    ModelSignature model = schemeSource;

                    for (MacroRuleSignature macro : transformation) {
                        if (SignatureApplicationUtility
                                .getInstance()
                                .isApplicableMacroRule(macro, model)) {
                            ModelSignature tmpModel = applicator
                                    .createModelSignature(macro, model);

                            // If a rule yields null, the replay stops. Forcing mode to true then
                            // prevents reductions from being appended.
                            if (tmpModel == null) {
                                mode = true;
                                break;
                            }
                            result.add(macro.getFileName());

                            model = tmpModel;
                        }
                    }

                    // Reductions are added only when mode is false and the family-level result
                    // does not already fit the target model. They start from reachedModel, the
                    // family-level result, not from the replayed scheme.
                    if (mode
                            || SignatureApplicationUtility.getInstance()
                            .isCompatibile(modelTarget, reachedModel)) {
                        return result;
                    } else {
                        List<String> reduction = findReductions(reachedModel, modelTarget);
                        // No chain of reductions leads to the target: the translation is not available.
                        if (reduction == null) return null;
                        result.addAll(reduction);
                        return result;
                    }
                }

            }
        }

        return result;

    }

}
