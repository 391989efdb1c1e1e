/*
 * Resolves the selectors of XML Schema key and keyref definitions against an element tree. A
 * selector must start with a dot, and its names form a path that is matched level by level,
 * starting from the root's direct children. setPrimaryKey sets each complex element the path
 * reaches as the Key's context node, and marks the named simple children as identifiers.
 * getforeignKey builds ForeignKeys into the XmlSchema using the referenced Key's context node and
 * field nodes, which setPrimaryKey records.
 */
package org.synonix.importexport.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.synonix.importexport.xml.model.ComplexElement;
import org.synonix.importexport.xml.model.ComponentOfForeignKey;
import org.synonix.importexport.xml.model.Element;
import org.synonix.importexport.xml.model.ForeignKey;
import org.synonix.importexport.xml.model.Key;
import org.synonix.importexport.xml.model.SimpleElement;
import org.synonix.importexport.xml.model.XmlSchema;

public class XmlSchemaXpathParser {
	
	/**
	 * For selector ./A/B the tokens are [A, B], so each direct child of root named A is searched
	 * for children named B. Selector . gives no tokens, so root itself becomes the context node
	 * and must be complex.
	 */
	public static void setPrimaryKey(Key key, Element root) throws ImportExportException {
		String selector = key.getSelector();
		if(selector.startsWith(".")) {
			List<String> nodiDaAttraversare = getNodiDaAttraversare(selector);
			if(nodiDaAttraversare.size() > 0) { //.//
				for(Element e: root.getChilds()) {
					setIdentifier(key,e,nodiDaAttraversare,0);
				}
				
			} else {  //.
				if(root instanceof ComplexElement) {
					key.setContextNode((ComplexElement)root);
					setIdentifier(key,root);	
				}  else {
					throw new ImportExportException("L'elemento a cui corrisponde il selector della chiave "+key.getName()+" \ufffd stato trovato, ma non \ufffd un elemento complesso");
				}
			}
		} else {
			throw new ImportExportException("Le key e keyref sono ammesso solamente dall'elemento radice\ne devono iniziare con il punto");
		}		
	}
	
	/**
	 * Here fk is the keyref and key is the key it references. Each complex element the selector
	 * reaches yields one ForeignKey, which is added to schema.
	 */
	public static void getforeignKey(Key fk, Key key,Element root, XmlSchema schema) throws ImportExportException {
		String selector = fk.getSelector();
		
		if(selector.startsWith(".")) {
			List<String> nodiDaAttraversare = getNodiDaAttraversare(selector);
			if(nodiDaAttraversare.size() > 0) { // ESEMPIO .//A/B/C
				for(Element e: root.getChilds()) {
					getforeignKey(fk,key,e,schema,nodiDaAttraversare,0);
				}
			} else { // ESEMPIO .
				if(root instanceof ComplexElement) {
					schema.addForeignKey(createFk(fk,key,root));					
				} else {
					throw new ImportExportException("L'elemento "+root.getName()+" non \ufffd complesso quindi " +
							"non pu\ufffd appartenere ad una chiave esterna");
				}
			}
				
		} else {
			throw new ImportExportException("Le key e keyref sono ammesso solamente dall'elemento radice\ne devono iniziare con './'");
		}
	}
	
	/**
	 * An element whose name matches token depth either ends the path, when that token is the last
	 * one and the element is complex, or passes its children on with depth+1. A name mismatch
	 * drops the whole branch.
	 */
	private static void getforeignKey(Key fk, Key key,Element e, XmlSchema schema, List<String> nodiDaAttraversare, int depth) throws ImportExportException {
		// caso base
		if(nodiDaAttraversare.get(depth).equals(e.getName())) {
			if( nodiDaAttraversare.size() == depth+1 && e instanceof ComplexElement) {
				schema.addForeignKey(createFk(fk, key, e));
			} else {
				for(Element c : e.getChilds()) {
					getforeignKey(fk, key,c,schema,nodiDaAttraversare,depth+1);
				}
			}
		}
	}
	
	private static ForeignKey createFk(Key fk, Key key, Element root) throws ImportExportException {
		ForeignKey foreignKey =new ForeignKey(fk.getName(), ((ComplexElement)root),key.getContextNode());
		// Fields pair by position: fk field i refers to key field i. For example, fields code and
		// id give a component named code-id that joins the simple child code to the key's field
		// node id. A field with no simple child of that name adds no component and raises no
		// error.
		if(fk.getFields().size() == key.getFields().size()) {
			Vector<Element> childs = root.getChilds();
			for(int i = 0; i <fk.getFields().size(); i++) {
				String s = fk.getFields().get(i);
				
				for(Element child : childs) {
					
					if(child.getName().equals(s) && child instanceof SimpleElement) {
						
						/*
						 * Nel caso il campo faccia riferimento ad un elemento semplice verra create la relativa foreign key
						 */
							SimpleElement simple = (SimpleElement)child;
							ComponentOfForeignKey cFK = new ComponentOfForeignKey(fk.getFields().get(i)+"-"+key.getFields().get(i),simple,key.getFieldNodeByName(key.getFields().get(i)));
							foreignKey.addComponent(cFK);
						
					}
				}
				
			}
		} else {
			throw new ImportExportException("Il numero di Field della chiave e della foreign key non coincide");
		}
		return foreignKey;
	}
	
	/**
	 * Every dot and slash is a separator and empty pieces are dropped, so .//A/B/C gives [A, B, C]
	 * and . gives an empty list.
	 */
	private static List<String> getNodiDaAttraversare(String selector) {
		List<String> nodi = new ArrayList<String>();
		StringTokenizer st =new  StringTokenizer(selector, "./");
		while(st.hasMoreTokens()) {
			nodi.add(st.nextToken());
		}
		return nodi;
	}
	
	/**
	 * Each field must name a direct child, and a name containing ./ is rejected. Every simple
	 * child with a matching name is flagged as an identifier and added to the key, so same-named
	 * children are each added. A field with no simple match throws.
	 */
	private static void setIdentifier(Key key, Element contextNode) throws ImportExportException {
		
		Vector<Element> childs = contextNode.getChilds();
		for(String s: key.getFields()) {
			if(s.contains("./")) {
				throw new ImportExportException("Un field NON pu\ufffd specificare child che non appartengono al nodo selezionato dal path del selector");
			} else { 
				boolean found = false;
				for(Element child: childs) {
					if(child.getName().equals(s) && child instanceof SimpleElement) {
						/*
						 * Il campo contiene come child il nodo relativo
						 */
						SimpleElement simple = (SimpleElement)child;
						found = true;
						simple.setIdentifier(true);
						key.addFieldNode((SimpleElement)child);
						
					}	
				}
				if(!found) {
					throw new ImportExportException("Il field "+s+" NON \ufffd stato trovato tra i figli del " +
							"nodo\nAccertarsi che i field specificati siano figli diretti del context node");
				}	
			}	
		}		
	}
	
	/**
	 * Walks the path the same way as the keyref version. On reaching the last token at a complex
	 * element, it sets that element as the key's context node and resolves the key's fields.
	 */
	private static void setIdentifier(Key key, Element e, List<String> nodiDaAttraversare, int depth) throws ImportExportException {
		if(nodiDaAttraversare.get(depth).equals(e.getName())) {
			if( nodiDaAttraversare.size() == depth+1 && e instanceof ComplexElement) {
				key.setContextNode((ComplexElement)e);
				setIdentifier(key,e);
			} else {
				for(Element c: e.getChilds()) {
					setIdentifier(key,c,nodiDaAttraversare,depth+1);
				}				
			}
		}
	}	
}
