/*
 * Reads an XML statement script into a map of SqlStatement objects keyed by id, in document order.
 * Both loaders feed the stream through a namespace-aware SAX parser driven by StatementParser and
 * wrap the parser's map in a new SqlScript. The File variant opens and closes its own stream.
 */
package com.cyvotia.app841674.sql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SqlScript {
	private Map<String, SqlStatement> statements = null;

	public Map<String, SqlStatement> getStatements() {
		return statements;
	}

	public void setStatements(Map<String, SqlStatement> statements) {
		this.statements = statements;
	}
	
	public static SqlScript loadScript(File file) throws IOException, SAXException, ParserConfigurationException {
		FileInputStream fin = null;
		try{
			fin = new FileInputStream(file);
			return loadScript(fin);
		} finally {
			if (fin != null){
				fin.close();
			}
		}
	}
	/**
	 * Does not close in; the caller owns the stream. A parse error propagates as SAXException, so
	 * no SqlScript is returned for a partly read document.
	 */
	public static SqlScript loadScript(InputStream in) throws IOException, SAXException, ParserConfigurationException{
		StatementParser parser = new StatementParser();
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		xr.setContentHandler(parser);
		// external entities are never loaded
		xr.setEntityResolver(new EntityResolver() {
			// Any DTD or entity reference resolves to empty text, so a script that carries a
			// DOCTYPE still parses without fetching it.
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		
		xr.parse(new InputSource(in));
		
		SqlScript script = new SqlScript();
		script.setStatements(parser.getStatements());
		return script;
	}
}
