/*
 * Value holder pairing a display name with an integer code, both changeable through setters.
 */
package ru.ps.astrology;

public class Gender {
    private String name;
    private int code;
    
    public Gender(String name, int code){
    	this.setName(name);
    	this.setCode(code);    	
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	/**
	 * Returns only the name, so lists and text show a gender by its name.
	 */
	@Override
	public String toString() {
		return this.getName();
	}
    
    

}
