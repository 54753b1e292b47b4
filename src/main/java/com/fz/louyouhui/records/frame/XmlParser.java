/*
 * Abstract XML record format used by AppStoreManager. Subclasses parse a stream in loadXml and
 * emit their elements in writeXml. getXmlBody wraps that output in a complete UTF-8 standalone
 * document and returns it as a string. The helpers write an optional text element and read typed
 * attributes, falling back to a default.
 */
package com.fz.louyouhui.records.frame;

import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public abstract class XmlParser {

	public abstract void loadXml(InputStream inputStream);

	public abstract void writeXml(XmlSerializer xmlSerializer)
			throws Exception;

	public void handleNoFound() {
    }
	
	 /**
     * 获取XMl文件内容
     */
	 public String getXmlBody() {
	        String body = null;
	        StringWriter stringWriter = null;
	        try {
	            // A new serializer is made on every call and writes into an in-memory
	            // StringWriter.
	            XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
	            stringWriter = new StringWriter();
	            xmlSerializer.setOutput(stringWriter);

	            // Declares UTF-8 encoding and standalone="yes" in the XML prolog.
	            xmlSerializer.startDocument("utf-8", true);
	            writeXml(xmlSerializer);
	            xmlSerializer.endDocument();

	            xmlSerializer.flush();
	            body = stringWriter.toString();
	            // The finally block still closes the writer after this return; any exception
	            // instead ends in the null below.
	            return body;
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (stringWriter != null) {
	                try {
	                    stringWriter.close();
	                } catch (Exception e) {
	                }
	            }
	        }
	        return null;
	    }
	 
		protected void writeTag(String tagName, String value,XmlSerializer xmlSerializer) throws Exception {
		    // A null value writes no element at all, so absent fields leave no empty tags.
		    if(value!=null){
		        xmlSerializer.startTag(null, tagName);
		        xmlSerializer.text(value);
		        xmlSerializer.endTag(null, tagName);
		    }
		}


    public String getAttributeValue(XmlPullParser xmlParser,String attrName,String default_value){
		// A null namespace matches attributes without a namespace prefix.
		String str = xmlParser.getAttributeValue(null, attrName);
		if(str!=null){
		    return str;
		}
		return default_value;
	}
	
	public int getAttrIntValue(XmlPullParser xmlParser,String attrName,int default_value){
		int value = default_value;
        String str = xmlParser.getAttributeValue(null, attrName);
        if(str!=null){
            try {
            	// "12" gives 12; text such as "12a" throws, and the exception leaves the default
            	// in place.
            	value = Integer.parseInt(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		return value;
	}
	
	public boolean getAttrBooleanValue(XmlPullParser xmlParser,String attrName,boolean defaultValue){
		boolean value = defaultValue;
		String str = xmlParser.getAttributeValue(null, attrName);
		if(str!=null){
		    try {
		    	// parseBoolean never throws: any text other than "true" in any letter case gives
		    	// false rather than the default, so "yes" reads as false.
		    	value = Boolean.parseBoolean(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	public float getAttrFloatValue(XmlPullParser xmlParser,String attrName,float defaultValue){
		float value = defaultValue;
        String str = xmlParser.getAttributeValue(null, attrName);
        if(str!=null){
           try {
        	   // "1.5" gives 1.5f; unparsable text keeps the default.
        	   value = Float.parseFloat(str);
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
        }
		return value;
	}

}
