/*
 * Builds a ModelPropertyType from SAX events. The outermost element creates the result and copies
 * its unqualified name, belongingTo and type attributes onto it. An unqualified mappingToProperty
 * child is forwarded to a BasicPropertyType handler. __level counts element depth and __state
 * marks whether that child has begun; when it ends, the delegate's result becomes the mapping and
 * forwarding stops. startDocument has to run before parsing so that both counters start at zero.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelPropertyType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ModelPropertyTypeHandler extends JMHandlerImpl {
   /**
    * Depth counter: 0 before the outer element, 1 within it, and higher inside its children.
    */
   private int __level;
   /**
    * Moves from 0 to 3 when mappingToProperty starts and returns to 0 only in startDocument.
    */
   private int __state;
   /**
    * Active delegate; it is set only while events of the mappingToProperty subtree are arriving.
    */
   private JMHandler __handler;
   /**
    * Lazily created child handler kept for the lifetime of this handler.
    */
   private org.apache.ws.jaxme.JMHandler __handler_MappingToProperty;

   public void startDocument() throws SAXException {
      this.__level = 0;
      __state = 0;
      __state = 0;
      __handler = null;
   }

   /**
    * Maps the three known unqualified attributes onto the result, with a null URI treated as
    * empty. Anything else goes to the superclass. The result must already exist, which case 0 of
    * startElement ensures.
    */
   public void addAttribute(String pURI, String pLocalName, String pValue) throws SAXException { if (pURI == null) {
         pURI = "";
      }
      ModelPropertyType model = (ModelPropertyType)this.getResult();
      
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
         }
      }
      super.addAttribute(pURI, pLocalName, pValue);
   }
   
   protected ModelPropertyType newResult() throws SAXException {
      try {
         return (ModelPropertyType) this.getData().getFactory().getElement(ModelPropertyType.class);
      } catch (JAXBException e) {
         throw new SAXException(e);
      }
   }
   public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr)
               throws SAXException {
        // The post-increment means the outer element is matched by case 0 and its direct children
        // by case 1.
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
            // Namespaced children go straight to the superclass regardless of their local name.
            if (pNamespaceURI != null  &&  pNamespaceURI.length() != 0) {
              super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            } else if ("mappingToProperty".equals(pLocalName)) {
               // Only the first mappingToProperty is delegated; later ones see state 3 and go to
               // the superclass.
               switch (__state) {
                 case 0:
                   // from here on, events are delegated to the child handler
                   __state = 3;
                   __handler = getHandlerForMappingToProperty();
                   // The delegate is reset and receives this start event, so it builds its result
                   // from the mappingToProperty element itself.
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
            // Deeper elements follow the delegate whenever one is set.
            if (__handler == null) {
              super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            } else {
              __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            }
        }
    }
     public void endElement(String pNamespaceURI, String pLocalName, String pQName)
                 throws SAXException {
        // When the outer element closes, __level is still 1, so that end is not passed to the
        // superclass.
        if (__handler == null) {
        	if (__level > 1) {
        		super.endElement(pNamespaceURI, pLocalName, pQName);
        	}
        } else {
        	__handler.endElement(pNamespaceURI, pLocalName, pQName);
    	}
    	// Example: outer start makes __level 1, mappingToProperty makes it 2. Its end returns it
    	// to 1 and triggers the store below; the outer end then brings it to 0, which no case
    	// handles.
    	switch (--__level) {
    	  case 1:
    	    ModelPropertyType model = (ModelPropertyType)this.getResult();
    			
    		// State 3 is the only accepted value; if a level-1 child ends with state 0, an
    		// IllegalStateException is thrown.
    		switch (__state) {
    		  case 3:
    			    if (__handler != null) {
    					__handler.endDocument();
    				}
    				model.setMappingToProperty((BasicPropertyType)__handler.getResult());
    				// From here on, events at this level return to this handler.
    				__handler = null;
    				break;
    		  default:
    			  throw new IllegalStateException("Illegal state: " + __state);
    		}
    		break;
    	}
     }
    
     /**
      * Character data follows the same routing as elements: to the delegate while one is set,
      * otherwise to the superclass.
      */
     public void characters(char[] pChars, int pOffset, int pLen) throws SAXException {
        if (__handler == null) {
          super.characters(pChars, pOffset, pLen);
        } else {
          __handler.characters(pChars, pOffset, pLen);
        }
      }
    
      /**
       * Passes the new Data to the cached child handler too, if one was created earlier.
       */
      public void init(org.apache.ws.jaxme.JMHandler.Data pData) throws javax.xml.bind.JAXBException {
         super.init(pData);
         if (__handler_MappingToProperty != null) {
          __handler_MappingToProperty.init(pData);
         }
   }

   /**
    * Creates the BasicPropertyType handler through the current factory on first call, initialises
    * it with the same Data, and wraps a JAXBException in a SAXException.
    */
   protected org.apache.ws.jaxme.JMHandler getHandlerForMappingToProperty()
      throws org.xml.sax.SAXException { 
      	if (this.__handler_MappingToProperty == null) {
		  try {
			this.__handler_MappingToProperty = this.getData().getFactory().getJMHandler(BasicPropertyType.class);
			this.__handler_MappingToProperty.init(this.getData());
		  } catch (JAXBException e) {
			throw new SAXException(e);
		  }
		}
		return this.__handler_MappingToProperty;
 }

}
