package it.zalrotia.andlib.util;

import it.zalrotia.andlib.SLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final MD5 instance = new MD5();

	private MD5() {
	}

	/**
	 * @return istanza condivisa (senza stato: ogni hash usa un proprio MessageDigest).
	 */
	public static MD5 getInstance() {
		return instance;
	}

	/**
	 * @param target
	 *            testo di cui calcolare l'hash.
	 * @return hash MD5 esadecimale (32 caratteri minuscoli).
	 * @see Strings#MD5(String)
	 */
	public String calculate(String target) {
		return Strings.MD5(target);
	}

	/**
	 * @param data
	 *            byte di cui calcolare l'hash.
	 * @return hash MD5 (16 byte), null se l'algoritmo manca.
	 */
	public byte[] calculateHash(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			SLog.e(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * @param bytes
	 *            byte da convertire.
	 * @return stringa esadecimale, due cifre per byte.
	 */
	public static String hexStringFromBytes(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length << 1);
		for (byte b : bytes) {
			hex.append(Character.forDigit((b & 0xf0) >> 4, 16));
			hex.append(Character.forDigit(b & 0x0f, 16));
		}
		return hex.toString();
	}

}
