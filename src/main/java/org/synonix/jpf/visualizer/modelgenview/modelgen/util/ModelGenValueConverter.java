package org.synonix.jpf.visualizer.modelgenview.modelgen.util;

import java.io.Serializable;

import org.synonix.commons.utils.TypeTranslator;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;

/**
 * Convenience class for easy getting java type and conversion value of a property of ModelGen
 */
public class ModelGenValueConverter
{	
	/**
	 * Gets the value converted to the java type given in property, using {@link TypeTranslator}
	 * @param property Property holding the value and having a certain type
	 * @return Value converted of the given property
	 */
	static public Serializable convertValue(AbstractProperty property)
	{
		Serializable valueConverted = null;
		String textValue = property.getValue();
		String type = property.getType(); 
		Class<?> classType = TypeTranslator.getJavaType(type);
		if (textValue == null)// a property without value is treated as a boolean flag set to true
		{
			classType = Boolean.class;
			textValue = "true";
		}
		
		// Any type other than Boolean or Number is returned unchanged as its text.
		if (classType.equals(Boolean.class))
		{
			// parseBoolean gives true only for "true" in any letter case. Any other text gives
			// false.
			Boolean boolValue = Boolean.parseBoolean(textValue);
			valueConverted = boolValue;
		}
		else if (classType.equals(Number.class))
		{
			Number numberValue;
			try
			{
				// Only whole numbers within int range are parsed. Text such as "1.5" or "abc"
				// yields null instead of throwing.
				numberValue = Integer.valueOf(textValue);
			}
			catch (NumberFormatException e)
			{
				numberValue = null;
			}
			valueConverted = numberValue;
		}
		else
		{
			valueConverted = textValue;
		}
		
		return valueConverted;
	}
}
