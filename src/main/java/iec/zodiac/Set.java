package iec.zodiac;

//the logical screen
public class Set {

	static int width;

	static int height;
}
