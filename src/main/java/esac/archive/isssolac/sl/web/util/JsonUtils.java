/*
 * Thin helpers over Jackson that build a fresh ObjectMapper on every call to write a bean as JSON
 * text or to parse text into a tree or a typed object.
 */
package esac.archive.isssolac.sl.web.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class JsonUtils { 

	private JsonUtils () {
		
	}
	
	public static String toJson (Object bean, String rootName) throws JsonProcessingException { 
		 // Wrapping the bean in a one-element list makes the output a JSON array.
		 List<Object> errors = Arrays.asList(bean);
		 ObjectWriter ow = newMapper().writer().withRootName(rootName);
		 return ow.writeValueAsString(errors);
	}
	
	public static JsonNode fromJson(String content) throws IOException {
		return newMapper().readTree(content);
	}


    public static <T> T fromJsonToObject
    	(String content, Class<?> clazz) throws JsonParseException, JsonMappingException, IOException {
	   // The cast is unchecked, so if T differs from clazz the caller gets a ClassCastException
	   // where the result is used.
	   return  (T) newMapper().readValue(content, clazz);
   }

	private static ObjectMapper newMapper() {
		return new ObjectMapper();
	}
}
