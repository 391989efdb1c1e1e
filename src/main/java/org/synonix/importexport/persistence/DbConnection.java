/*
 * Holds an open JDBC connection and its schema name, which subclasses set and callers read.
 */
package org.synonix.importexport.persistence;

import java.sql.Connection;

public abstract class DbConnection
{
  protected Connection con;

  protected String schema;
  
  public Connection getConnection()
  {
     return this.con; 
  }
  
  public String getSchema()
  {
    return this.schema;
  }

}
