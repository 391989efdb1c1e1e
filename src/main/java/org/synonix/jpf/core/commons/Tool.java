package org.synonix.jpf.core.commons;

import java.util.Map;

/**
 * Pattern comune a tutti i tool di ModelGen
 */
public interface Tool {

    /**
     * @param applicationObjects
     *            mappa di oggetti in vario modo usati a livello di applicazione
     */
    public void init(Map<String, Object> applicationObjects);

    /**
     * @return Informazioni relative al tool
     */
    public Map<String, Object> getInfo();

}
