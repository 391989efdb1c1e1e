/*
 * Builds a ModelConstructType from SAX events. The outermost element creates the result and copies
 * its unqualified name, bonds and signature attributes onto it. An unqualified mappingToConstruct
 * child is passed, event by event, to a BasicConstructType handler that is created on first need.
 * __level tracks element depth and __state records whether that child has started; when the child
 * closes, the delegate's result is stored as the mapping and delegation stops. startDocument must
 * run before the first startElement so that depth and state begin at zero.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ModelConstructTypeHandler extends JMHandlerImpl {
   /**
    * Element depth: 0 before the outer element, 1 inside it, 2 or more inside a child element.
    */
   private int __level;
   /**
    * Stays 0 until a mappingToConstruct child starts, then 3 for the rest of the document; only
    * startDocument sets it back.
    */
   private int __state;
   /**
    * Receives delegated events; it is non-null only between the start and end of the
    * mappingToConstruct child.
    */
   private JMHandler __handler;
   /**
    * Cached child handler, created on first use and reused for later documents parsed by this
    * instance.
    */
   private org.apache.ws.jaxme.JMHandler __handler_MappingToConstruct;

   /**
    * Resets per-document state only; the cached child handler survives and is reset separately
    * when delegation begins.
    */
   public void startDocument() throws SAXException {
      this.__level = 0;
      __state = 0;
      __state = 0;
      __handler = null;
   }

   /**
    * Unqualified attributes are matched by local name, and a null URI counts as unqualified. Any
    * other name or namespace goes to the superclass. getResult must already hold the
    * ModelConstructType, which startElement sets before it calls this.
    */
   public void addAttribute(String pURI, String pLocalName, String pValue) throws SAXException { if (pURI == null) {
         pURI = "";
      }
      ModelConstructType model = (ModelConstructType)this.getResult();
      
      if ("".equals(pURI)) {
         if ("name".equals(pLocalName)) {
            model.setName(pValue);
            return;
         } else if ("bonds".equals(pLocalName)) {
            model.setBonds(pValue);
            return;
         } else if ("signature".equals(pLocalName)) {
            model.setSignature(pValue);
            return;
         }
      }
      super.addAttribute(pURI, pLocalName, pValue);
   }
   
   protected ModelConstructType newResult() throws SAXException {
      try {
         return (ModelConstructType) this.getData().getFactory().getElement(ModelConstructType.class);
      } catch (JAXBException e) {
         throw new SAXException(e);
      }
   }
   public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr)
               throws SAXException {
        // The switch tests the depth before it is incremented, so the outer element hits case 0
        // and its direct children hit case 1.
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
            // A namespaced child is never taken as the mapping, even if its local name matches.
            if (pNamespaceURI != null  &&  pNamespaceURI.length() != 0) {
              super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            } else if ("mappingToConstruct".equals(pLocalName)) {
               // A second mappingToConstruct finds state 3 and is handed to the superclass rather
               // than delegated.
               switch (__state) {
                 case 0:
                   // from here on, events are delegated to the child handler
                   __state = 3;
                   __handler = getHandlerForMappingToConstruct();
                   // The delegate is reset and then given this same start event, so it treats
                   // mappingToConstruct as its own outer element.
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
            // Elements nested two or more levels deep follow the delegate while one is active.
            if (__handler == null) {
              super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            } else {
              __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            }
        }
    }
     public void endElement(String pNamespaceURI, String pLocalName, String pQName)
                 throws SAXException {
        // The outer element's end arrives with __level at 1, so the superclass only sees the ends
        // of nested, non-delegated elements.
        if (__handler == null) {
        	if (__level > 1) {
        		super.endElement(pNamespaceURI, pLocalName, pQName);
        	}
        } else {
        	__handler.endElement(pNamespaceURI, pLocalName, pQName);
    	}
    	// Trace: the outer start leaves __level at 1, mappingToConstruct makes it 2 and a nested
    	// element makes it 3. That element's end drops it to 2 (no case), the child's end drops it
    	// to 1 and stores the mapping, and the outer end drops it to 0.
    	switch (--__level) {
    	  case 1:
    	    ModelConstructType model = (ModelConstructType)this.getResult();
    			
    		// Only state 3 is accepted here; if a level-1 child ends while the state is still 0,
    		// this throws IllegalStateException.
    		switch (__state) {
    		  case 3:
    			    if (__handler != null) {
    					__handler.endDocument();
    				}
    				model.setMappingToConstruct((BasicConstructType)__handler.getResult());
    				// Clearing the delegate sends later events at this depth back to this handler.
    				__handler = null;
    				break;
    		  default:
    			  throw new IllegalStateException("Illegal state: " + __state);
    		}
    		break;
    	}
     }
    
     /**
      * Text inside the delegated child goes to the delegate, and all other text goes to the
      * superclass.
      */
     public void characters(char[] pChars, int pOffset, int pLen) throws SAXException {
        if (__handler == null) {
          super.characters(pChars, pOffset, pLen);
        } else {
          __handler.characters(pChars, pOffset, pLen);
        }
      }
    
      /**
       * A child handler cached from an earlier parse is re-initialised so that it shares the new
       * Data.
       */
      public void init(org.apache.ws.jaxme.JMHandler.Data pData) throws javax.xml.bind.JAXBException {
         super.init(pData);
         if (__handler_MappingToConstruct != null) {
          __handler_MappingToConstruct.init(pData);
         }
   }

   /**
    * Gets the BasicConstructType handler from the factory of the current Data and initialises it
    * only on creation. A JAXBException is wrapped in a SAXException.
    */
   protected org.apache.ws.jaxme.JMHandler getHandlerForMappingToConstruct()
      throws org.xml.sax.SAXException { 
      	if (this.__handler_MappingToConstruct == null) {
		  try {
			this.__handler_MappingToConstruct = this.getData().getFactory().getJMHandler(BasicConstructType.class);
			this.__handler_MappingToConstruct.init(this.getData());
		  } catch (JAXBException e) {
			throw new SAXException(e);
		  }
		}
		return this.__handler_MappingToConstruct;
 }

}
