/*
 * Gives read access to the message list that ComunicazioniHandler stores on the application
 * object, either whole or by id.
 */
package it.zalrotia.mylib.control;

import it.zalrotia.mylib.base.MSApplication;
import it.zalrotia.mylib.bean.Comunicazioni;

import java.util.List;

public class ComunicazioniHelper
{
    public static List<Comunicazioni> getComunicazioni()
    {
        MSApplication app = Profile.getApp();
        return app.comunicazioni;
    }
    
    /**
     * A linear scan returns the first entry whose id matches, or null when the list is null, empty
     * or has no match.
     */
    public static Comunicazioni getComunicazioni(int id)
    {
        List<Comunicazioni> comunicazioni = getComunicazioni();
        if(comunicazioni != null && !comunicazioni.isEmpty())
        {
            for(Comunicazioni com:comunicazioni)
            {
                if(com.getId() == id)
                {
                    return com;
                }
            }
        }
        return null;
    }
}
