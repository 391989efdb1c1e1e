package org.synonix.jpf.visualizer.debugger;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.modelgenview.modelgen.AbstractModelGenBuilderFacade;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.BaseInfo;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.BaseInfoDatabase;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.AbstractConstructFlyweightFactory;
import org.synonix.jpf.visualizer.util.Pair;

/**
 * This class is used to activate the rule debugger mode on the given scheme and
 * rule.
 * 
 */
public class RuleDebugger {

	/**
	 * The listeners
	 */
	private List<RuleDebuggerProgressListener> listeners = new LinkedList<RuleDebuggerProgressListener>();
	
	/**
	 * The scheme we want to debug
	 */
	private MultiDirectionAbstractStructure schemeToTranslate;

	/**
	 * The steps of the given rule. The key of the map is the path of the rule
	 * step, whereas the value is the description
	 */
	private Map<String, String> steps;

	/**
	 * The clone of te database
	 */
	private DatabaseClone clone;

	/**
	 * The last oid of the scheme
	 */
	private int lastOID;

	/**
	 * Constructs a new RuleDebugger object
	 * 
	 * @param schemeToTranslate
	 *            The scheme
	 * @param ruleToApply
	 *            The rule
	 * @param macroRuleDir
	 *            The rule path
	 * @throws IOException
	 *             File system problem
	 */
	public RuleDebugger(MultiDirectionAbstractStructure schemeToTranslate, String ruleToApply, File macroRuleDir)
			throws IOException {
		// Splitting happens here, so the step files are written when the debugger is built, before
		// startDebug runs.
		this.schemeToTranslate = schemeToTranslate;
		steps = splitRule(ruleToApply, macroRuleDir);
	}

	/**
	 * Start the Rule Debugger mode
	 * 
	 * @return The schemes created by applying the rule steps
	 * @throws Exception
	 *             Some exceptions
	 */
	public Collection<MultiDirectionAbstractStructure> startDebug() throws Exception {
		// the created schemes
		Collection<MultiDirectionAbstractStructure> schemesCreated = new LinkedList<MultiDirectionAbstractStructure>();

		// start at the model we want
		MultiDirectionAbstractStructure sm = schemeToTranslate.getParent(); // model

		// initialize the last oid with the real max oid
		lastOID = 1;
		// Only schemes count, and lastOID is at least 1 even when the model has none. After the
		// rules run, any scheme with a higher OID is taken as newly created.
		for (MultiDirectionAbstractStructure child : sm.getChildrens()) {
			if (!MultiDirectionAbstractStructure.isScheme(child))
				continue;
			lastOID = Math.max(lastOID, child.getOID());
		}

		// initialize the clone object
		clone = null;
		// The source is loaded from the original database; the objects of this build (source,
		// View tree) are found again by sid once the reload on the clone is over.
		Collection<AbstractConstruct> sourceConstructs = schemeToTranslate.getAbstractConstructs();
		BaseInfoDatabase database = BaseInfo.getDatabase();
		AbstractConstructFlyweightFactory flyweights = AbstractConstructFlyweightFactory.sharedInstance;

		try {
			// create a new clone database
			fireStepStarting("Creating a clone server");
			clone = new DatabaseClone();
			
			// The rules are applied to this scheme's OID within its model's OID.
			Scheme workingSchemeLazy = (Scheme) schemeToTranslate.getRealSubject();
			Model workingModelLazy = workingSchemeLazy.getMetaInfo();


			int workingOID = workingSchemeLazy.getOID();
			// Steps run in rule file order because steps is a LinkedHashMap; each one applies a
			// cumulative rule file.
			for (String step : steps.keySet()) {
				final String description = steps.get(step);
				fireStepStarting(description);
				GeneralManagementFacade.getInstance().applySchemeRules(
						new String[] { step },
						description, 
						workingOID,
						workingModelLazy.getOID()
				);
			}

			// this part of code is "executed" on the cloned DB model
			fireStepStarting("Caching created schemes");
			// Reloads the model from the clone, which now also holds the schemes the rules
			// created.
			sm = AbstractModelGenBuilderFacade.reload().getSuperModel();
			for (MultiDirectionAbstractStructure child : sm.getChildrens()) {
				// getAbstractConstructs loads the constructs now, while the clone server is still
				// running.
				if (MultiDirectionAbstractStructure.isScheme(child) && child.getOID() > lastOID) {
					// cache the schemes
					child.getAbstractConstructs();
					// collect the newer schemes
					schemesCreated.add(child);
				}
			}

			// after the calculated reload, i recalculate the links. In this way
			// I get a valid trace for the construct in the scheme
			fireStepStarting("Linking constructs");
			for (MultiDirectionAbstractStructure targetScheme : schemesCreated) {
				for (AbstractConstruct targetConstruct : targetScheme.getAbstractConstructs()) {
					Pair<Collection<AbstractConstruct>, AbstractConstruct> links = SkolemHelper
							.calculateLinks(targetConstruct, sourceConstructs);
					Collection<AbstractConstruct> weakLinks = links.getFirst();
					AbstractConstruct hardLink = links.getSecond();
					targetConstruct.setWeakLinks(weakLinks);
					targetConstruct.setHardLink(hardLink);
				}
			}
			fireStepStarting("Finished");
			// I give back all the created schemes
			return schemesCreated;
		}
		catch (Error e) {
			// Errors and unchecked exceptions are wrapped in a checked Exception; the finally
			// block runs in every case.
			throw new Exception(e);
		}
		catch (NullPointerException e) {
			throw new Exception(e);
		}
		catch (RuntimeException e) {
			throw new Exception(e);
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			// The original database is restored whether the steps succeed or fail, so everything
			// returned must be loaded before this point.
			if (clone != null) {
				clone.resetOriginalDatabase();
			}
			BaseInfo.setDatabase(database);
			AbstractConstructFlyweightFactory.sharedInstance = flyweights;
		}
	}

	/**
	 * Split the given rule in simple steps
	 * 
	 * @param ruleToApply
	 *            The rule (simple/complex)
	 * @param macroRuleDir
	 *            The rule path
	 * @return The steps of the given rule. The keys are the file steps to apply
	 *         to the rule, whereas the values are the description of them.
	 * @throws IOException
	 *             File system problem
	 */
	private Map<String, String> splitRule(String ruleToApply, File macroRuleDir) throws IOException {
		Map<String, String> steps = new LinkedHashMap<String, String>();
		LineNumberReader in = null;
		PrintWriter out = null;
		try {
			String sourcePath = macroRuleDir.getAbsolutePath();
			String targetPath = calculateTargetPath().getAbsolutePath();
			sourcePath += File.separator + ruleToApply;
			targetPath += File.separator + ruleToApply;

			in = new LineNumberReader(new FileReader(sourcePath));
			String currentOverallText = "";
			String currentLine;   
			while ((currentLine = in.readLine()) != null) {
				currentOverallText += currentLine + "\n";
				// A line starting with a letter or digit closes a step; blank lines and lines
				// starting with other characters only add to the accumulated text.
				boolean validLine = !currentLine.isEmpty() && Character.isLetterOrDigit(currentLine.charAt(0));
				if (validLine) {
					
					// The file holds all text read so far, not just this line, and is named after
					// the line's 1-based number, e.g. ruleToApply + "_5" for the fifth line.
					String stepPath = targetPath + "_" + in.getLineNumber();
					File stepFilePath = new File(stepPath);
					out = new PrintWriter(new FileWriter(stepFilePath), true);
					out.print(currentOverallText);
					out.flush();
					out.close();
					
					// Keys are paths relative to the macro rules folder, where the facade reads them.
					String stepFileName = macroRuleDir.getAbsoluteFile().toPath().normalize()
							.relativize(stepFilePath.getAbsoluteFile().toPath().normalize()).toString();
					
					// Extract the description
					int endPosition = currentLine.length() - 7;
					// The description runs from after the last slash or backslash up to the final
					// 7 characters. Example: a 20-character line with its last slash at index 5
					// gives the characters at indexes 6 to 12.
					int slashPosition = -1;
					for (int c = endPosition ; c >= 0 ; c--) {
						char currChar = currentLine.charAt(c);
						if (currChar == '/' || currChar == '\\'){
							slashPosition = c;
							break;
						}
					}
						
					String description = currentLine.substring(
							slashPosition + 1,
							endPosition);
					steps.put(stepFileName, description);
				}
			}
			return steps;
		}
		catch (IOException e) {
			throw e;
		}
		finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Calculate the temp path for the test rules file.
	 * 
	 * @return Temp path for test rules file.
	 */
	private File calculateTargetPath() {
		File result = ToolConfigurationManager.sharedInstance.getRulesPath();
		// With no rules path configured, step files are written to the working directory.
		if (result == null) {
			result = new File(".");
		}
		return result;
	}
	
	/**
	 * Listeners are notified in the order they were added.
	 */
	public void addListener(RuleDebuggerProgressListener bar) {
		listeners.add(bar);
	}

	private void fireStepStarting(String message) {
		for (RuleDebuggerProgressListener listener : listeners) {
			listener.stepStarting(message);
		}
	}

	public int getStepsNumber() {
		// Besides one message per rule step there are 4 more: clone creation, caching, linking and
		// finished. Example: 3 steps give 7.
		return steps.keySet().size() + 4;
	}
	
}
