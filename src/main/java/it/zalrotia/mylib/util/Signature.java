package it.zalrotia.mylib.util;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.MD5;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Firma MD5 di ctrl info, chiave e data
 */
public abstract class Signature {

    /**
     * Salt usato per la firma.
     */
    public final static String SIGN_SOL = "SIGN_SALT_PLACEHOLDER";
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    private static MD5 md5 = null;

    /**
     * Genera la firma utilizzando la data attuale per un ctrl info fornito
     * 
     * @param ctrlinfo ctrl info della query
     * @return String Stringa esadecimale
     */
    public static String sign(String key, String ctrlinfo) {
        return sign(key, ctrlinfo, new Date());
    }

    /**
     * Testa la firma per un determinato ctrl info con la data odierna, quella successiva e quella precedente
     * 
     * @param sign firma di richiesta
     * @param ctrlInfo ctrl info della query
     * @return true se firma valida
     */
    public static boolean validate(final String sign, final String key, final String ctrlInfo) {
        Date date = new Date();

        if (sign(key, ctrlInfo, date).equals(sign)) // Test verifica data odierna
            return true;

        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(date);
        calendario.add(Calendar.DAY_OF_YEAR, 1);

        if (sign(key, ctrlInfo, calendario.getTime()).equals(sign))
            return true; // Tentativo con data di domani

        calendario.setTime(date);
        calendario.add(Calendar.DAY_OF_YEAR, -1);
        return sign(key, ctrlInfo, calendario.getTime()).equals(sign); // Tentativo giorno precedente
    }

    /**
     * Metodo interno
     * 
     * @param key chiave da verificare
     * @param ctrlInfo ctrl info da verificare
     * @param data data utilizzata per firma
     */
    private static synchronized String sign(final String key, final String ctrlInfo, Date data) {

        if (md5 == null) {
            try {
                md5 = MD5.getInstance();
            } catch (Exception e) {
                SLog.e(e);
            }
        }

        String dig = ctrlInfo + "+" + key + "+" + SIMPLE_DATE_FORMAT.format(data);
        return MD5.hexStringFromBytes(md5.calculateHash(dig.getBytes())).toLowerCase();
    }
}
