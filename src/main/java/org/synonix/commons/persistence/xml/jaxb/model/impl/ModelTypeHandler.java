/*
 * Builds a ModelType object tree from SAX events, with one handler per nesting level. The outer
 * handler creates the ModelType from its root element and its name and shortName attributes, then
 * hands each constructs, properties and references child to a nested handler. Each nested handler
 * in turn passes every construct, property or reference entry to a handler obtained from the JAXB
 * factory. Every handler keeps a depth counter and a state: depth 0 is its own root, depth 1 its
 * direct children, and deeper events go to whichever child handler is active. Child handlers are
 * created lazily, cached and reused, and a child's result is attached to its parent when that
 * child's end tag brings the depth back to 1.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelPropertyType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelReferenceType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ModelTypeHandler extends JMHandlerImpl
{
  /**
   * Handler for the 'constructs' element.
   */
  public static class ConstructsTypeHandler extends JMHandlerImpl
  {

    /**
     * level counts this handler's open elements, going up on every start tag and down on every end
     * tag; state is 0 until the first construct entry and 3 from then on.
     */
    private int level, state;
    /**
     * The entry handler that currently receives events; it is null between entries.
     */
    private org.apache.ws.jaxme.JMHandler handler;
    /**
     * Resets depth, state and the active entry so one instance can parse several constructs
     * elements; the outer handler calls this before each one.
     */
    public void startDocument() throws org.xml.sax.SAXException {
      level = 0;
      state = 0;
      state = 0;
      handler = null;
    }
    //  class level handler members
    private JMHandler constructHandler;
    //  class init method implementation for handler members
    public void init( org.apache.ws.jaxme.JMHandler.Data pData )
        throws JAXBException
    {
        super.init( pData );
        // Only an entry handler that already exists is re-initialised here; one created later gets
        // the data in getHandlerForConstruct.
        if ( constructHandler != null )
        {
            constructHandler.init( pData );
        }
    }
    //  newResult() method implementation
    protected ModelType.ConstructsType newResult() {
      return new ModelTypeImpl.ConstructsTypeImpl();
    }
    //  startElement() method implementation
    public void startElement( String pURI, String pLocalName, String pQName, Attributes pAttrs )
      throws org.xml.sax.SAXException
    {
      // level is read before the increment: 0 is the constructs element itself, 1 a direct child,
      // and anything higher lies inside an entry.
      switch( level++ ) {
        case 0:
          setResult( newResult() );
          // This handler has no attribute setters of its own, so each attribute goes to the base
          // class.
          if ( pAttrs != null ) {
            for ( int i = 0; i < pAttrs.getLength();  i++ ) {
              super.addAttribute( pAttrs.getURI( i ), pAttrs.getLocalName( i ), pAttrs.getValue( i ) );
            }
          }
          break;
        case 1:
          // Namespaced children are never matched by local name, so only unqualified construct
          // elements are collected.
          if ( pURI != null  &&  pURI.length() != 0 ) {
            super.startElement( pURI, pLocalName, pQName, pAttrs );
            break;
          }
          if ( "construct".equals( pLocalName ) ) {
            switch ( state ) {
              // States 0 and 3 both accept construct, so any number of entries may follow one
              // another; state stays 3 after the first.
              case 0:
              case 3:
                state = 3;
                handler = getHandlerForConstruct();
                // The one cached entry handler serves every construct, so it is reset first and
                // then given this start tag as its own root element.
                handler.startDocument();
                handler.startElement( pURI, pLocalName, pQName, pAttrs );
                break;
              default:
                super.startElement( pURI, pLocalName, pQName, pAttrs );
            }
          } else {
            super.startElement( pURI, pLocalName, pQName, pAttrs );
          }
          break;
        default:
          // With no active entry handler, nested events go to the base class instead.
          if ( handler == null ) {
            super.startElement( pURI, pLocalName, pQName, pAttrs );
          } else {
            handler.startElement( pURI, pLocalName, pQName, pAttrs );
          }
      }
    }
    //  endElement() method implementation
    public void endElement( String pURI, String pLocalName, String pQName )
      throws org.xml.sax.SAXException
    {
      // The end tag goes to the active entry handler first, so it sees its own root close. With no
      // entry handler, only tags deeper than level 1 reach the base class, so the constructs end
      // tag itself is not forwarded.
      if ( handler == null ) {
        if ( level > 1 ) {
          super.endElement( pURI, pLocalName, pQName );
        }
      } else {
        handler.endElement( pURI, pLocalName, pQName );
      }
      // Reaching 1 means a direct child just closed. For example,
      // <constructs><construct><x/></construct></constructs> raises level 0, 1, 2, 3 on the start
      // tags; </x> lowers it to 2, </construct> to 1, where the entry is collected, and
      // </constructs> to 0, which no case handles.
      switch( --level ) {
        case 1:
          final ModelType.ConstructsType constructs = ( ModelType.ConstructsType ) getResult();
          switch ( state ) {
            case 3:
              if ( handler != null ) {
                handler.endDocument();
              }
              // The result is taken now because the reused handler starts over with the next
              // construct; adding at each end tag keeps the list in document order.
              constructs.getConstruct().add( ( ModelConstructType ) handler.getResult() );
              handler = null;
              break;
            default:
              // A direct child closing while state is still 0, meaning no construct has been
              // opened, raises IllegalStateException.
              throw new IllegalStateException( "Illegal state: " + state );
          }
      }
    }
    //  characters() method implementation
    public void characters( char[] pChars, int pOffset, int pLen )
      throws org.xml.sax.SAXException
    {
      // Text follows the same route as the start tags: to the active entry handler if there is
      // one, otherwise to the base class.
      if ( handler == null ) {
        super.characters( pChars, pOffset, pLen );
      } else {
        handler.characters( pChars, pOffset, pLen );
      }
    }
    //  helper methods
    //--------- for element 'construct'
    protected org.apache.ws.jaxme.JMHandler getHandlerForConstruct()
      throws org.xml.sax.SAXException {
      // On the first construct the handler is looked up from the factory by the ModelConstructType
      // interface and initialised with this handler's data; a JAXBException is wrapped because SAX
      // callbacks may only throw SAXException.
      if ( constructHandler == null ) {
        try {
          constructHandler = getData().getFactory().getJMHandler( ModelConstructType.class );
          constructHandler.init( getData() );
        } catch ( JAXBException e ) {
          throw new SAXException( e );
        }
      }
      return constructHandler;
    }
  }


  /**
   * Handler for the 'properties' element.
   */
  public static class PropertiesTypeHandler extends JMHandlerImpl
  {

    /**
     * Same depth and state scheme as the constructs handler: state 0 before the first property and
     * 3 after it.
     */
    private int level, state;
    private org.apache.ws.jaxme.JMHandler handler;
    /**
     * Resets the counters and the active entry; the outer handler calls this before each
     * properties element.
     */
    public void startDocument() throws org.xml.sax.SAXException {
      level = 0;
      state = 0;
      state = 0;
      handler = null;
    }
    //  class level handler members
    private JMHandler propertyHandler;
    //  class init method implementation for handler members
    public void init( org.apache.ws.jaxme.JMHandler.Data pData )
        throws JAXBException
    {
        super.init( pData );
        if ( propertyHandler != null )
        {
            propertyHandler.init( pData );
        }
    }
    //  newResult() method implementation
    protected ModelType.PropertiesType newResult() {
      return new ModelTypeImpl.PropertiesTypeImpl();
    }
    //  startElement() method implementation
    public void startElement( String pURI, String pLocalName, String pQName, Attributes pAttrs )
      throws org.xml.sax.SAXException
    {
      switch( level++ ) {
        case 0:
          setResult( newResult() );
          if ( pAttrs != null ) {
            for ( int i = 0; i < pAttrs.getLength();  i++ ) {
              super.addAttribute( pAttrs.getURI( i ), pAttrs.getLocalName( i ), pAttrs.getValue( i ) );
            }
          }
          break;
        case 1:
          if ( pURI != null  &&  pURI.length() != 0 ) {
            super.startElement( pURI, pLocalName, pQName, pAttrs );
            break;
          }
          // Only unqualified property elements are collected, in any number, and each one reuses
          // the cached property handler.
          if ( "property".equals( pLocalName ) ) {
            switch ( state ) {
              case 0:
              case 3:
                state = 3;
                handler = getHandlerForProperty();
                handler.startDocument();
                handler.startElement( pURI, pLocalName, pQName, pAttrs );
                break;
              default:
                super.startElement( pURI, pLocalName, pQName, pAttrs );
            }
          } else {
            super.startElement( pURI, pLocalName, pQName, pAttrs );
          }
          break;
        default:
          if ( handler == null ) {
            super.startElement( pURI, pLocalName, pQName, pAttrs );
          } else {
            handler.startElement( pURI, pLocalName, pQName, pAttrs );
          }
      }
    }
    //  endElement() method implementation
    public void endElement( String pURI, String pLocalName, String pQName )
      throws org.xml.sax.SAXException
    {
      if ( handler == null ) {
        if ( level > 1 ) {
          super.endElement( pURI, pLocalName, pQName );
        }
      } else {
        handler.endElement( pURI, pLocalName, pQName );
      }
      switch( --level ) {
        case 1:
          final ModelType.PropertiesType properties = ( ModelType.PropertiesType ) getResult();
          switch ( state ) {
            case 3:
              if ( handler != null ) {
                handler.endDocument();
              }
              // The entry result is added without a cast, in document order, before the reused
              // handler moves on to the next property.
              properties.getProperty().add( handler.getResult() );
              handler = null;
              break;
            default:
              throw new IllegalStateException( "Illegal state: " + state );
          }
      }
    }
    //  characters() method implementation
    public void characters( char[] pChars, int pOffset, int pLen )
      throws org.xml.sax.SAXException
    {
      if ( handler == null ) {
        super.characters( pChars, pOffset, pLen );
      } else {
        handler.characters( pChars, pOffset, pLen );
      }
    }
    //  helper methods
    //--------- for element 'property'
    protected org.apache.ws.jaxme.JMHandler getHandlerForProperty()
      throws org.xml.sax.SAXException {
      if ( propertyHandler == null ) {
        try {
          // Looked up from the factory by the ModelPropertyType interface on first use, then
          // cached for every later property.
          propertyHandler = getData().getFactory().getJMHandler( ModelPropertyType.class );
          propertyHandler.init( getData() );
        } catch ( JAXBException e ) {
          throw new SAXException( e );
        }
      }
      return propertyHandler;
    }
  }


  /**
   * Handler for the 'references' element.
   */
  public static class ReferencesTypeHandler extends JMHandlerImpl
  {

    /**
     * Same depth and state scheme as the other nested handlers: state 0 before the first reference
     * and 3 after it.
     */
    private int level, state;
    private org.apache.ws.jaxme.JMHandler handler;
    /**
     * Resets the counters and the active entry; the outer handler calls this before each
     * references element.
     */
    public void startDocument() throws org.xml.sax.SAXException {
      level = 0;
      state = 0;
      state = 0;
      handler = null;
    }
    //  class level handler members
    private JMHandler referenceHandler;
    //  class init method implementation for handler members
    public void init( org.apache.ws.jaxme.JMHandler.Data pData )
        throws JAXBException
    {
        super.init( pData );
        if ( referenceHandler != null )
        {
            referenceHandler.init( pData );
        }
    }
    //  newResult() method implementation
    protected ModelType.ReferencesType newResult() {
      return new ModelTypeImpl.ReferencesTypeImpl();
    }
    //  startElement() method implementation
    public void startElement( String pURI, String pLocalName, String pQName, Attributes pAttrs )
      throws org.xml.sax.SAXException
    {
      switch( level++ ) {
        case 0:
          setResult( newResult() );
          if ( pAttrs != null ) {
            for ( int i = 0; i < pAttrs.getLength();  i++ ) {
              super.addAttribute( pAttrs.getURI( i ), pAttrs.getLocalName( i ), pAttrs.getValue( i ) );
            }
          }
          break;
        case 1:
          if ( pURI != null  &&  pURI.length() != 0 ) {
            super.startElement( pURI, pLocalName, pQName, pAttrs );
            break;
          }
          // Only unqualified reference elements are collected, in any number, and each one reuses
          // the cached reference handler.
          if ( "reference".equals( pLocalName ) ) {
            switch ( state ) {
              case 0:
              case 3:
                state = 3;
                handler = getHandlerForReference();
                handler.startDocument();
                handler.startElement( pURI, pLocalName, pQName, pAttrs );
                break;
              default:
                super.startElement( pURI, pLocalName, pQName, pAttrs );
            }
          } else {
            super.startElement( pURI, pLocalName, pQName, pAttrs );
          }
          break;
        default:
          if ( handler == null ) {
            super.startElement( pURI, pLocalName, pQName, pAttrs );
          } else {
            handler.startElement( pURI, pLocalName, pQName, pAttrs );
          }
      }
    }
    //  endElement() method implementation
    public void endElement( String pURI, String pLocalName, String pQName )
      throws org.xml.sax.SAXException
    {
      if ( handler == null ) {
        if ( level > 1 ) {
          super.endElement( pURI, pLocalName, pQName );
        }
      } else {
        handler.endElement( pURI, pLocalName, pQName );
      }
      switch( --level ) {
        case 1:
          final ModelType.ReferencesType references = ( ModelType.ReferencesType ) getResult();
          switch ( state ) {
            case 3:
              if ( handler != null ) {
                handler.endDocument();
              }
              // The entry result is added in document order before the reused handler moves on to
              // the next reference.
              references.getReference().add( handler.getResult() );
              handler = null;
              break;
            default:
              throw new IllegalStateException( "Illegal state: " + state );
          }
      }
    }
    //  characters() method implementation
    public void characters( char[] pChars, int pOffset, int pLen )
      throws org.xml.sax.SAXException
    {
      if ( handler == null ) {
        super.characters( pChars, pOffset, pLen );
      } else {
        handler.characters( pChars, pOffset, pLen );
      }
    }
    //  helper methods
    //--------- for element 'reference'
    protected org.apache.ws.jaxme.JMHandler getHandlerForReference()
      throws org.xml.sax.SAXException {
      if ( referenceHandler == null ) {
        try {
          // Looked up from the factory by the ModelReferenceType interface on first use, then
          // cached for every later reference.
          referenceHandler = getData().getFactory().getJMHandler( ModelReferenceType.class );
          referenceHandler.init( getData() );
        } catch ( JAXBException e ) {
          throw new SAXException( e );
        }
      }
      return referenceHandler;
    }
  }


  //  class level handler members
  private ConstructsTypeHandler constructsHandler;
  private PropertiesTypeHandler propertiesHandler;
  private ReferencesTypeHandler referencesHandler;
  /**
   * state is 0 before any child, 3 after constructs, 4 after properties and 5 after references; it
   * records both which children may still come and which one closes next.
   */
  private int level, state;
  /**
   * The nested handler that is active for the current direct child, or null.
   */
  private org.apache.ws.jaxme.JMHandler handler;
  public void startDocument() throws org.xml.sax.SAXException {
    level = 0;
    state = 0;
    state = 0;
    handler = null;
  }
  //  class init method implementation for handler members
  public void init( org.apache.ws.jaxme.JMHandler.Data pData )
      throws JAXBException
  {
      super.init( pData );
      // Only nested handlers that already exist are re-initialised; the getHandlerFor methods
      // initialise any created later.
      if ( constructsHandler != null )
      {
          constructsHandler.init( pData );
      }
      if ( propertiesHandler != null )
      {
          propertiesHandler.init( pData );
      }
      if ( referencesHandler != null )
      {
          referencesHandler.init( pData );
      }
  }
  //  addAttribute() method implementation
  public void addAttribute ( String pURI, String pLocalName, String pValue )
    throws SAXException
  {
    // A null URI is treated as empty, so the "" comparison below also matches attributes reported
    // without a namespace.
    if ( pURI == null ) {
      pURI = "";
    }
    final ModelType model = ( ModelType ) getResult();
    // Only unqualified name and shortName are set on the model; any other attribute, including a
    // namespaced one with the same local name, goes to the base class.
    if ( "".equals( pURI ) ) {
      if ( "name".equals( pLocalName ) ) {
        model.setName( pValue );
        return;
      } else if ( "shortName".equals( pLocalName ) ) {
        model.setShortName( pValue );
        return;
      }
    }
    super.addAttribute( pURI, pLocalName, pValue );
  }
  //  newResult() method implementation
  protected ModelType newResult() throws SAXException {
    try {
      // The root object comes from the factory by the ModelType interface, so its class is
      // whatever the factory provides, whereas the nested handlers create their impl classes
      // directly.
      return ( ModelType ) getData().getFactory().getElement( ModelType.class );
    } catch ( JAXBException e ) {
      throw new SAXException( e );
    }
  }
  //  startElement() method implementation; children are accepted in the order constructs, properties, references
  public void startElement( String pURI, String pLocalName, String pQName, Attributes pAttrs )
    throws org.xml.sax.SAXException
  {
    switch( level++ ) {
      case 0:
        setResult( newResult() );
        if ( pAttrs != null ) {
          for ( int i = 0; i < pAttrs.getLength();  i++ ) {
            // Calls this class's own addAttribute, so root name and shortName land on the new
            // ModelType.
            addAttribute( pAttrs.getURI( i ), pAttrs.getLocalName( i ), pAttrs.getValue( i ) );
          }
        }
        break;
      case 1:
        if ( pURI != null  &&  pURI.length() != 0 ) {
          super.startElement( pURI, pLocalName, pQName, pAttrs );
          break;
        }
        // Each child is accepted only in one state: constructs in 0, properties in 3, references
        // in 4. So each appears at most once, in that order, and properties is taken only after
        // constructs; for example, a properties element right after the root start, or a second
        // constructs, goes to the base class instead.
        if ( "constructs".equals( pLocalName ) ) {
          switch ( state ) {
            case 0:
              state = 3;
              handler = getHandlerForConstructs();
              // The cached nested handler is reset and then given this start tag as its own root.
              handler.startDocument();
              handler.startElement( pURI, pLocalName, pQName, pAttrs );
              break;
            default:
              super.startElement( pURI, pLocalName, pQName, pAttrs );
          }
        } else if ( "properties".equals( pLocalName ) ) {
          switch ( state ) {
            case 3:
              state = 4;
              handler = getHandlerForProperties();
              handler.startDocument();
              handler.startElement( pURI, pLocalName, pQName, pAttrs );
              break;
            default:
              super.startElement( pURI, pLocalName, pQName, pAttrs );
          }
        } else if ( "references".equals( pLocalName ) ) {
          switch ( state ) {
            case 4:
              state = 5;
              handler = getHandlerForReferences();
              handler.startDocument();
              handler.startElement( pURI, pLocalName, pQName, pAttrs );
              break;
            default:
              super.startElement( pURI, pLocalName, pQName, pAttrs );
          }
        } else {
          super.startElement( pURI, pLocalName, pQName, pAttrs );
        }
        break;
      default:
        if ( handler == null ) {
          super.startElement( pURI, pLocalName, pQName, pAttrs );
        } else {
          handler.startElement( pURI, pLocalName, pQName, pAttrs );
        }
    }
  }
  //  endElement() method implementation
  public void endElement( String pURI, String pLocalName, String pQName )
    throws org.xml.sax.SAXException
  {
    if ( handler == null ) {
      if ( level > 1 ) {
        super.endElement( pURI, pLocalName, pQName );
      }
    } else {
      handler.endElement( pURI, pLocalName, pQName );
    }
    // When a direct child closes, state tells which one it was: 3 constructs, 4 properties, 5
    // references.
    switch( --level ) {
      case 1:
        final ModelType model = ( ModelType ) getResult();
        switch ( state ) {
          case 3:
            if ( handler != null ) {
              handler.endDocument();
            }
            // The nested result is stored now, before the cached handler could be reset by another
            // element.
            model.setConstructs( ( ModelType.ConstructsType ) handler.getResult() );
            handler = null;
            break;
          case 4:
            if ( handler != null ) {
              handler.endDocument();
            }
            model.setProperties( ( ModelType.PropertiesType ) handler.getResult() );
            handler = null;
            break;
          case 5:
            if ( handler != null ) {
              handler.endDocument();
            }
            model.setReferences( ( ModelType.ReferencesType ) handler.getResult() );
            handler = null;
            break;
          default:
            // A direct child closing while state is still 0, meaning none of the three children
            // has been opened, raises IllegalStateException.
            throw new IllegalStateException( "Illegal state: " + state );
        }
    }
  }
  //  characters() method implementation
  public void characters( char[] pChars, int pOffset, int pLen )
    throws org.xml.sax.SAXException
  {
    if ( handler == null ) {
      super.characters( pChars, pOffset, pLen );
    } else {
      handler.characters( pChars, pOffset, pLen );
    }
  }
  //  helper methods
  //--------- for element 'constructs'
  protected org.apache.ws.jaxme.JMHandler getHandlerForConstructs()
    throws org.xml.sax.SAXException {
    // Nested handlers are created directly rather than through the factory, initialised with this
    // handler's data, and cached for later documents.
    if ( constructsHandler == null ) {
      try {
        constructsHandler = new ConstructsTypeHandler();
        constructsHandler.init ( getData() );
      } catch ( JAXBException e ) {
        throw new SAXException( e );
      }
    }
    return constructsHandler;
  }
  //--------- for element 'properties'
  protected org.apache.ws.jaxme.JMHandler getHandlerForProperties()
    throws org.xml.sax.SAXException {
    if ( propertiesHandler == null ) {
      try {
        propertiesHandler = new PropertiesTypeHandler();
        propertiesHandler.init ( getData() );
      } catch ( JAXBException e ) {
        throw new SAXException( e );
      }
    }
    return propertiesHandler;
  }
  //--------- for element 'references'
  protected org.apache.ws.jaxme.JMHandler getHandlerForReferences()
    throws org.xml.sax.SAXException {
    if ( referencesHandler == null ) {
      try {
        referencesHandler = new ReferencesTypeHandler();
        referencesHandler.init ( getData() );
      } catch ( JAXBException e ) {
        throw new SAXException( e );
      }
    }
    return referencesHandler;
  }
}
