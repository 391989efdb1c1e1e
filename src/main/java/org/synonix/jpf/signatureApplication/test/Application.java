/*
 * Console driver that walks a schema signature toward a chosen target model, one macrorule at a
 * time. After persistence is set up, the user picks a source schema by index and one of seven
 * predefined targets. Each loop pass shows the current model, asks the facade for useful
 * macrorules, and lists each rule's diff and reached model. A chosen rule's reached model becomes
 * the next source. Typing "end" prints the final model, whether it matches the target, and the
 * rules applied in order.
 */
package org.synonix.jpf.signatureApplication.test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.signatureApplication.facade.SignatureApplicationFacade;
import org.synonix.signature.DiffContainer;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;

public class Application {
	public static void main(String args[]) throws PersistenceException{
		GeneralManagementFacade.getInstance().initPesistenceHandler();
		boolean fine = false;
		// Records the applied macrorules in the order chosen, only for the closing summary; it is
		// separate from the facade's own choice list.
		List<MacroRuleSignature> scelte = new ArrayList<MacroRuleSignature>();
		//lettura dell'istanza del facade
		SignatureApplicationFacade facade = SignatureApplicationFacade.getInstance();
		
		//scelta dell'utente del modello di partenza
		ModelSignature source = selectSource(facade);
		//scelta del modello target
		ModelSignature  target = selectTarget(facade);
		
		while(!fine){
		   System.out.print("--------------------------------------------------------------");
		   System.out.println("--------------------------------------------------------------");
		   System.out.print("current model: ");
		   System.out.println(source);
		   // Checked before viewUsefulMacro with source and target passed explicitly, so the first
		   // pass works before the facade has stored a target.
		   if(facade.isCompatibile(source, target))
		      System.out.println("------matches with target model!!!");
		   System.out.println();
		   //recupero delle macro regole con contenitori
		   Map<MacroRuleSignature,DiffContainer> regole = facade.viewUsefulMacro(source,target);
		
		   // Rules are numbered in the key set's iteration order. The map is not changed before
		   // the chosen number is mapped back through a list built from the same set, so a typed
		   // number picks the same rule that was printed.
		   Set<MacroRuleSignature> setRegole = regole.keySet();
		   int i = 0;
		   for(MacroRuleSignature r:setRegole){
			   System.out.println("*********************************");
			   System.out.print("macrorule number: "+i);
			   System.out.println(", file's name: "+r.getFileName());
			   i++;
			   DiffContainer container = regole.get(r);
			   // A null container marks a rule whose application produced no model; it still gets
			   // a number, but choosing it is refused further down.
			   if(container != null){
			      System.out.print("added constructs: ");
				  System.out.println(container.getAggiunti());
				  System.out.print("removed constructs: ");
				  System.out.println(container.getRimossi());
				  System.out.print("ignored constructs with their ignored properties: ");
				  System.out.println(container.getIgnorate());
				  System.out.print("reachable model: ");
				  ModelSignature newSource = container.getArrivo();
				  System.out.println(newSource);
				  System.out.print("target model: ");
				  System.out.println(facade.getTarget());
				  if(facade.isCompatibile(newSource)){
				     System.out.println("->->->matches with target model");
				  }else{
					  System.out.println("does not match with target model");
				  }
			   }else{
				   System.out.println("empty");
			   }
			   
		   }
		
		   System.out.println();
		   String primaParola = null;
		   int numero = -1;
		   // A null primaParola means "ask again". Only a usable number or "end" leaves this loop.
		   while(primaParola == null){
			   System.out.println("<<<insert macrorule number or 'end' to end the application>>>");
			   System.out.print("> ");
			   // The whole line is read first and then split by a second Scanner, so only the
			   // first word counts and a blank line just prompts again.
			   Scanner scanner = new Scanner(System.in);
			   String inputLine = scanner.nextLine();
			   scanner = new Scanner(inputLine);
			   if(scanner.hasNext()) primaParola = scanner.next();
			   if(primaParola != null){
				   if(primaParola.equals("end")){
					   // Any non-null value ends the prompt loop; fine then skips the rule step
					   // and ends the outer loop.
					   primaParola = "x";
					   fine = true;
				   }else{
					   try{
						   // On a non-number, numero keeps its -1, so the range check below also
						   // fails. For example, "abc" prints both "#-invalid format" and
						   // "#-invalid macrorule number".
						   numero = Integer.parseInt(primaParola);
					   }catch(NumberFormatException e){
						   System.out.println("#-invalid format");
						   primaParola = null;
					   }
					   // With 3 listed rules, only 0 to 2 pass. With no rules at all, every number
					   // fails and only "end" gets out.
					   if(numero > setRegole.size()-1 || numero < 0)
						   //se si tratta di un numero non valido
						   {
						   System.out.println("#-invalid macrorule number");
						   primaParola = null;
						   numero = -1;
					   }
				   }
			   }
		   }
		   if(!fine){
		      List<MacroRuleSignature> appoggio = new ArrayList<MacroRuleSignature>();
		      appoggio.addAll(setRegole);
		      MacroRuleSignature scelta = appoggio.get(numero);
		      // A rule with a null container is not applied: the source stays as it was and the
		      // same list is shown again.
		      if(regole.get(scelta) != null){
		         scelte.add(scelta);
		         // The reached model replaces the source, so the next pass recomputes the useful
		         // rules from it.
		         source = regole.get(scelta).getArrivo();
		      }else{
		         System.out.println("#-empty macrorule");
		      }
		   }
		   System.out.println();
		   System.out.println();
		   System.out.println();
		   System.out.println();
		   System.out.println();
		   System.out.println();
		   System.out.println();
		   System.out.println();
		}
		
		System.out.println("reached model:");
		System.out.println(source);
		if(facade.isCompatibile(source, target)){
			System.out.print("------matches with target model!!!");
		}else{
			System.out.print("---does not match with target model!!!");
		}
		
		System.out.println();
		// The list is printed only if at least one rule was actually applied.
		if(scelte.size()>0){
			System.out.println("to reach this model you have chosen the following macrorules:");
			for(MacroRuleSignature r:scelte){
				System.out.println("-> "+r.getFileName());
			}
		}
	}
	
	//metodo per la selezione dell'utente del modello di partenza
	private static ModelSignature selectSource(SignatureApplicationFacade facade){
		String primaParola;
		ModelSignature source = null;
		primaParola = null;
		// Repeats until the facade returns a non-null signature for the typed index.
		while(source == null){
			System.out.println("Please, choose the number of your source scheme");
			   System.out.print("> ");
			   Scanner scanner = new Scanner(System.in);
			   String inputLine = scanner.nextLine();
			   scanner = new Scanner(inputLine);
			   if(scanner.hasNext()) primaParola = scanner.next();
			   if(primaParola != null){
				   int index;
				   try{
					   index = Integer.parseInt(primaParola);
					   source = GeneralManagementFacade.getInstance().getSignatureSuperModelSchema(index);
				   }catch(PersistenceException e){
					   System.out.println("number out of bound");
				   }catch(Exception e){
					   System.out.println("invalid number");
				   }	
				   System.out.println();
			   }
			}
		
		   System.out.println("you have chosen the follwing scheme:");
		   System.out.println(source);
		   System.out.println();
		   
		   return source;
	}
	//metodo per la selezione del modello targe
private static ModelSignature selectTarget(SignatureApplicationFacade facade){
	String primaParola;
	ModelSignature target = null;
	primaParola = null;
	while(target == null){
		System.out.println("Please, choose the number of your target model:");
		System.out.println("   - insert '1' to select BINARY ER MODEL");
		System.out.println("   - insert '2' to select ENNARY ER MODEL");
		System.out.println("   - insert '3' to select BINARY ER MODEL WITHOUT MANY TO MANY RELATIONSHIPS");
		System.out.println("   - insert '4' to select RELATIONAL MODEL");
		System.out.println("   - insert '5' to select RELATIONAL MODEL WITHOUT NULL VALUE ON COLUMN");
		System.out.println("   - insert '6' to select OBJECT RELATIONAL MODEL");
		System.out.println("   - insert '7' to select XSD MODEL");			   
		System.out.print("> ");
		Scanner scanner = new Scanner(System.in);
		String inputLine = scanner.nextLine();
		scanner = new Scanner(inputLine);
		if(scanner.hasNext()) primaParola = scanner.next();
		if(primaParola != null){
			int index;
			   try{
				   index = Integer.parseInt(primaParola);
				   // An out-of-range value is thrown as a plain Exception, so it lands in the same
				   // handler as a parse error. "8" and "abc" both print "invalid number", and
				   // target stays null.
				   if(index < 1 || index > 7) throw new Exception();
				   // Maps the menu number to a factory method. For example, "4" yields the Rel
				   // signature, and each call builds a new object.
				   switch(index){
				   case 1:
					   target = ModelSignaturPredefinite.getModelErBin();
					   break;
				   case 2:
					   target = ModelSignaturPredefinite.getModelErN();
					   break;
				   case 3:
					   target = ModelSignaturPredefinite.getModelErNoMtN();
					   break;
				   case 4:
					   target = ModelSignaturPredefinite.getModelRel();
					   break;
				   case 5:
					   target = ModelSignaturPredefinite.getModelRelNoN();
					   break;
				   case 6:
					   target = ModelSignaturPredefinite.getModelObjRel();
					   break;
				   case 7:
					   target = ModelSignaturPredefinite.getModelXsd();
					   break;
				   }
			   }catch(Exception e){
				   System.out.println("invalid number");
			   }	
			   System.out.println();
		   }
		}
	
		   System.out.println("you have chosen the follwing target model:");
		   System.out.println(target);
		   System.out.println();
		   
		   return target;
	}
}
