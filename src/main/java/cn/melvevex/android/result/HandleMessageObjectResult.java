/*
 * Carries an Integer and a JSONArray for each of two sections, new and people, between the code
 * that sets them and the code that reads them. Every field starts null and stays so until its
 * setter runs, so each getter may return null. Setters store the given reference as it is; the
 * JSONArray is not copied, so changes made to it elsewhere show through the getter.
 */
package cn.melvevex.android.result;

import org.json.JSONArray;

public class HandleMessageObjectResult {
	/**
	 * Boxed Integer, so assigning an unset value to an int unboxes null and throws
	 * NullPointerException.
	 */
	private Integer person_center_my_publish_new_section_Integer = null;

	private Integer person_center_my_publish_people_section_Integer = null;

	/**
	 * Set independently of its Integer; nothing here keeps the count and the array in step.
	 */
	private JSONArray person_center_my_publish_new_section_JSONArray = null;

	private JSONArray person_center_my_publish_people_section_JSONArray = null;

	public Integer getPerson_center_my_publish_new_section_Integer() {
		return person_center_my_publish_new_section_Integer;
	}

	public void setPerson_center_my_publish_new_section_Integer(Integer person_center_my_publish_new_section_Integer) {
		this.person_center_my_publish_new_section_Integer = person_center_my_publish_new_section_Integer;
	}

	public JSONArray getPerson_center_my_publish_new_section_JSONArray() {
		return person_center_my_publish_new_section_JSONArray;
	}

	public void setPerson_center_my_publish_new_section_JSONArray(JSONArray person_center_my_publish_new_section_JSONArray) {
		this.person_center_my_publish_new_section_JSONArray = person_center_my_publish_new_section_JSONArray;
	}

	public Integer getPerson_center_my_publish_people_section_Integer() {
		return person_center_my_publish_people_section_Integer;
	}

	public void setPerson_center_my_publish_people_section_Integer(Integer person_center_my_publish_people_section_Integer) {
		this.person_center_my_publish_people_section_Integer = person_center_my_publish_people_section_Integer;
	}

	public JSONArray getPerson_center_my_publish_people_section_JSONArray() {
		return person_center_my_publish_people_section_JSONArray;
	}

	public void setPerson_center_my_publish_people_section_JSONArray(JSONArray person_center_my_publish_people_section_JSONArray) {
		this.person_center_my_publish_people_section_JSONArray = person_center_my_publish_people_section_JSONArray;
	}

}
