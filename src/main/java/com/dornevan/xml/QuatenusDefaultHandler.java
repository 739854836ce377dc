package com.dornevan.xml;

import com.dornevan.utils.LocalizedNumber;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Provides encrypted info and access to valorActual
 *
 */
public abstract class QuatenusDefaultHandler extends DefaultHandler
{
	/**
	 * Holds all text since the last clear. Each subclass decides when to clear it: at start tags,
	 * at end tags, or both.
	 */
	public StringBuilder valorActual = null;
	private QuatenusEncryptedResult encryptionResult;

	public QuatenusDefaultHandler(QuatenusEncryptedResult encryptedResult)
	{
		super();
		valorActual = new StringBuilder();
		this.encryptionResult = encryptedResult;
	}

	public String getValorActual()
	{
		return valorActual.toString();
	}

	public String getCurrentValue()
	{
		return getValorActual();
	}

	/**
	 * Always returns the empty string.
	 */
	public String clearCurrentValue()
	{
		valorActual.setLength(0);
		return getValorActual();
	}

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // These three elements are stored trimmed on the encryption result and never reach
        // endMyElement. A subclass cannot see them or reset the buffer on them.
        switch (localName)
        {
            case "DecryptStatusCode":
                encryptionResult.setDecryptStatusCode(valorActual.toString().trim());
                break;
            case "DecryptStatusDescription":
                encryptionResult.setDecryptStatusDescription(valorActual.toString().trim());
                break;
            case "DecryptStatusShortDescription":
                encryptionResult.setDecryptStatusShortDescription(valorActual.toString().trim());
                break;
            default:
                endMyElement(uri, localName, qName);
        }
    }

	@Override
	public void characters(char[] ch, int start, int length)
	{
		// SAX may deliver one text node in several calls, so chunks are appended rather than
		// replacing the buffer.
		valorActual.append(ch, start, length);
	}

	public QuatenusEncryptedResult getEncryptionResult()
	{
		return encryptionResult;
	}

    /**
     * Receives every end tag except the three decrypt status elements.
     */
    public abstract void endMyElement(final String uri, final String localName, final String qName) throws SAXException;

    public boolean getCurrentValueAsBoolean()
    {
        // Only "true", in any case, gives true. "1", "yes" and empty text give false.
        return valorActual != null && valorActual.toString().trim().equalsIgnoreCase("true");
    }

    public Boolean getCurrentValueAsBooleanOrNull()
    {
        // Any text other than true or false, including empty text, gives null.
        if (valorActual.toString().trim().equalsIgnoreCase("true"))
        {
            return Boolean.TRUE;
        }
        if (valorActual.toString().trim().equalsIgnoreCase("false"))
        {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Gets the character value of current value as character or the default if it can't be parsed
     *
     * @param returnValueIfNumberFormatException - Default value if value can't be parsed
     * @return Parsed value
     */
    public char getCurrentValueAsChar(char returnValueIfNumberFormatException)
    {
        if (valorActual == null)
        {
            return returnValueIfNumberFormatException;
        }
        try
        {
            return (char) Integer.parseInt(valorActual.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return returnValueIfNumberFormatException;
        }
    }

    /**
     * Gets the character value of current value as character or '\0' if not exist
     *
     * @return Parsed value
     */
    public char getCurrentValueAsChar()
    {
        if (valorActual == null)
        {
            return '\0';
        }
        // There is no catch, so empty or non-numeric text throws NumberFormatException.
        return (char) Integer.parseInt(valorActual.toString().trim());
    }

    public Character getCurrentValueAsCharOrNull()
    {
        if (valorActual != null)
        {
            try
            {
                return (char) Integer.parseInt(valorActual.toString().trim());
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Gets the integer value of current value as int or 0 if not exist
     *
     * @return Parsed value
     */
    public int getCurrentValueAsInt()
    {
        return getCurrentValueAsInt(0);
    }

    /**
     * Gets the integer value of current value as int
     *
     * @param returnValueIfNumberFormatException - Default value if value can't be parsed
     * @return Parsed value
     */
    public int getCurrentValueAsInt(int returnValueIfNumberFormatException)
    {
        if (valorActual == null)
        {
            return returnValueIfNumberFormatException;
        }
        try
        {
            // Text outside the int range, or a decimal such as "3.0", returns the default.
            return Integer.parseInt(valorActual.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return returnValueIfNumberFormatException;

        }
    }

    /**
     * Gets the double value of current value as double or 0 if not exist
     *
     * @return Parsed value
     */
    public double getCurrentValueAsDouble()
    {
        // The float 0.0f widens to exactly 0.0.
        return getCurrentValueAsDouble(0.0f);
    }

    /**
     * Gets the double value of current value as double
     *
     * @param returnValueIfNumberFormatException - Default value if value can't be parsed
     * @return Parsed value
     */
    public double getCurrentValueAsDouble(double returnValueIfNumberFormatException)
    {
        if (valorActual == null)
        {
            return returnValueIfNumberFormatException;
        }
        try
        {
            // Double.parseDouble always uses '.' as the decimal separator. It also accepts "NaN",
            // "Infinity" and suffixed forms such as "1.5f".
            return Double.parseDouble(valorActual.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return returnValueIfNumberFormatException;

        }
    }

    public Double getCurrentValueAsDoubleOrNull()
    {
        if (valorActual == null)
        {
            return null;
        }
        try
        {
            return Double.parseDouble(valorActual.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return null;

        }
    }

    /**
     * Gets the float value of current value as float or 0 if not exist
     *
     * @return Parsed value
     */
    public float getCurrentValueAsFloat()
    {
        if (valorActual == null)
        {
            return 0f;
        }
        try
        {
            return Float.parseFloat(valorActual.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return 0f;

        }
    }

    public Float getCurrentValueAsFloatOrNull()
    {
        if (valorActual == null)
        {
            return null;
        }
        try
        {
            return Float.parseFloat(valorActual.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return null;

        }
    }

    /**
     * Gets the integer value of current value as integer or NULL if not exist
     *
     * @return Parsed value
     */
    public Integer getCurrentValueAsIntOrNull()
    {
        if (valorActual != null)
        {
            try
            {
                // Unparseable text falls through to null.
                return Integer.parseInt(valorActual.toString().trim());
            }
            catch (NumberFormatException e)
            {

            }
        }
        return null;
    }

    /**
     * Gets the long value of current value as long or returnValueIfNumberFormatException if not exist
     *
     * @param returnValueIfNumberFormatException - Default value if value can't be parsed
     * @return Parsed value
     */
    public long getCurrentValueAsLong(long returnValueIfNumberFormatException)
    {
        if (valorActual == null)
        {
            return returnValueIfNumberFormatException;
        }
        try
        {
            return Long.parseLong(valorActual.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return returnValueIfNumberFormatException;
        }
    }

    /**
     * Gets the long value of current value as long or 0 if not exist
     *
     * @return Parsed value
     */
    public long getCurrentValueAsLong()
    {
        return getCurrentValueAsLong(0);
    }

    /**
     * Gets the long value of current value as long or NULL if not exist
     *
     * @return Parsed value
     */
    public Long getCurrentValueAsLongOrNull()
    {
        if (valorActual != null)
        {
            try
            {
                return Long.parseLong(valorActual.toString().trim());
            }
            catch (NumberFormatException e)
            {
            }
        }
        return null;
    }

    /**
     * Gets the short value of current value as short or NULL if not exist or unparseable
     *
     * @return Parsed value
     */
    public Short getCurrentValueAsShortOrNull()
    {
        Short value = null;
        if (valorActual == null)
        {
            return value;
        }
        try
        {
            // Text outside -32768..32767 also fails to parse and leaves value null.
            value = Short.parseShort(valorActual.toString().trim());
        }
        catch (NumberFormatException e)
        {
        }
        return value;
    }

    /**
	 * Gets the short value of current value as short or 0 if not exist
	 *
	 * @return Parsed value
	 */
	public short getCurrentValueAsShort()
	{
		if (valorActual == null)
		{
			return 0;
		}
		try
		{
			// Out-of-range text such as "40000" falls through and returns 0.
			return Short.parseShort(valorActual.toString().trim());
		}
		catch (NumberFormatException e)
		{
		}
		return 0;
	}

    public float getCurrentValueAsGeographicalCoordinate()
    {
        // Parses through LocalizedNumber instead of Float.parseFloat. Narrowing to float leaves a
        // step of 2^-18, about 3.8e-6 degrees, near 38 degrees.
        return LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue();
    }

    public double getCurrentValueAsGeographicalCoordinateDouble()
    {
        return LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).doubleValue();
    }

    public String getCurrentValueAsString()
	{
		// Trimmed, unlike getValorActual and getCurrentValue.
		return valorActual.toString().trim();
	}

	/**
	 * Gets the current value as number
	 *
	 * @return Parsed value
	 */
	public Number getCurrentValueAsNumber()
	{
        return LocalizedNumber.getInstance().readerParse(valorActual.toString().trim());
	}

	@Override
	public void startDocument() throws SAXException
	{
		// The base class keeps its buffer here; subclasses that need a fresh one replace it
		// themselves.
		super.startDocument();
	}
}
