/*
 * Builds a ModelReferenceType from SAX events. The outermost element creates the result and sets
 * name, belongingTo, type and targeting from its unqualified attributes. An unqualified
 * mappingToReference child is routed to a BasicReferenceType handler, whose result is stored as
 * the mapping when that child ends. __level follows element depth and __state notes whether the
 * mapping child has started; __handler is set only during delegation. startDocument must be called
 * first to zero the depth and state.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicReferenceType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelReferenceType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ModelReferenceTypeHandler extends JMHandlerImpl {
   /**
    * Depth: 0 before the outer element, 1 inside it, and 2 or more inside a child.
    */
   private int __level;
   /**
    * Changes from 0 to 3 when mappingToReference begins; startDocument is the only place that
    * clears it.
    */
   private int __state;
   /**
    * Non-null only while events belong to the mappingToReference subtree.
    */
   private JMHandler __handler;
   /**
    * Child handler built on first demand and kept for later documents.
    */
   private org.apache.ws.jaxme.JMHandler __handler_MappingToReference;

   public void startDocument() throws SAXException {
      this.__level = 0;
      __state = 0;
      __state = 0;
      __handler = null;
   }

   /**
    * Four unqualified attribute names are mapped onto the result, and a null URI counts as
    * unqualified. Other attributes go to the superclass. startElement creates the result before
    * calling this, which the cast requires.
    */
   public void addAttribute(String pURI, String pLocalName, String pValue) throws SAXException { if (pURI == null) {
         pURI = "";
      }
      ModelReferenceType model = (ModelReferenceType)this.getResult();
      
      if ("".equals(pURI)) {
         if ("name".equals(pLocalName)) {
            model.setName(pValue);
            return;
         } else if ("belongingTo".equals(pLocalName)) {
            model.setBelongingTo(pValue);
            return;
         } else if ("type".equals(pLocalName)) {
            model.setType(pValue);
            return;
         } else if ("targeting".equals(pLocalName)) {
            model.setTargeting(pValue);
            return;
         }
      }
      super.addAttribute(pURI, pLocalName, pValue);
   }
   
   protected ModelReferenceType newResult() throws SAXException {
      try {
         return (ModelReferenceType) this.getData().getFactory().getElement(ModelReferenceType.class);
      } catch (JAXBException e) {
         throw new SAXException(e);
      }
   }
   public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr)
               throws SAXException {
        // Depth is read before incrementing, so case 0 matches the outer element and case 1 its
        // direct children.
        switch (__level++) {
          case 0:
                setResult(newResult());
            if (pAttr != null) {
               for (int i = 0;  i < pAttr.getLength();  i++) {
                 addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
               }
            }
            break;
          case 1:
            // Namespaced children are never treated as the mapping, even if their local name
            // matches.
            if (pNamespaceURI != null  &&  pNamespaceURI.length() != 0) {
              super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            } else if ("mappingToReference".equals(pLocalName)) {
               // Only a first mappingToReference is delegated; any later one meets state 3 and
               // goes to the superclass.
               switch (__state) {
                 case 0:
                   // from here on, events are delegated to the child handler
                   __state = 3;
                   __handler = getHandlerForMappingToReference();
                   // The delegate is reset and then fed this start event, so it sees
                   // mappingToReference as its own outer element.
                   __handler.startDocument();
                   __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                   break;
                 default:
                     super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
               }
            } else {
              super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            }
            break;
          default:
            // Elements deeper than the direct children follow the active delegate if there is one.
            if (__handler == null) {
              super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            } else {
              __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            }
        }
    }
     public void endElement(String pNamespaceURI, String pLocalName, String pQName)
                 throws SAXException {
        // The outer element's end comes with __level 1, so it is not forwarded to the superclass.
        if (__handler == null) {
        	if (__level > 1) {
        		super.endElement(pNamespaceURI, pLocalName, pQName);
        	}
        } else {
        	__handler.endElement(pNamespaceURI, pLocalName, pQName);
    	}
    	// Trace: outer start gives 1, mappingToReference gives 2, and a nested element gives 3.
    	// Their ends give 2, then 1, where the mapping is stored, and the outer end gives 0.
    	switch (--__level) {
    	  case 1:
    	    ModelReferenceType model = (ModelReferenceType)this.getResult();
    			
    		// Any state other than 3 at this point, such as a level-1 child ending while the state
    		// is still 0, raises IllegalStateException.
    		switch (__state) {
    		  case 3:
    			    if (__handler != null) {
    					__handler.endDocument();
    				}
    				model.setMappingToReference((BasicReferenceType)__handler.getResult());
    				// Dropping the delegate routes further events at this level back to this
    				// handler.
    				__handler = null;
    				break;
    		  default:
    			  throw new IllegalStateException("Illegal state: " + __state);
    		}
    		break;
    	}
     }
    
     /**
      * Text is routed like elements: to the delegate inside the mapping child, to the superclass
      * elsewhere.
      */
     public void characters(char[] pChars, int pOffset, int pLen) throws SAXException {
        if (__handler == null) {
          super.characters(pChars, pOffset, pLen);
        } else {
          __handler.characters(pChars, pOffset, pLen);
        }
      }
    
      /**
       * Gives a previously cached child handler the new Data as well.
       */
      public void init(org.apache.ws.jaxme.JMHandler.Data pData) throws javax.xml.bind.JAXBException {
         super.init(pData);
         if (__handler_MappingToReference != null) {
          __handler_MappingToReference.init(pData);
         }
   }

   /**
    * Creates the BasicReferenceType handler through the current factory and initialises it only on
    * first call. A JAXBException is rethrown as a SAXException.
    */
   protected org.apache.ws.jaxme.JMHandler getHandlerForMappingToReference()
      throws org.xml.sax.SAXException { 
      	if (this.__handler_MappingToReference == null) {
		  try {
			this.__handler_MappingToReference = this.getData().getFactory().getJMHandler(BasicReferenceType.class);
			this.__handler_MappingToReference.init(this.getData());
		  } catch (JAXBException e) {
			throw new SAXException(e);
		  }
		}
		return this.__handler_MappingToReference;
 }

}
