package com.ixvotro.en.util;

public class Record {
	// Scores x by the tenth of the first or last quarter of the range it falls into;
	// positions between those quarters keep the base score of 2.
    public int getDegrees(float x, float half){   	
    	int degrees=2;//set the degrees ,the distance from the net is mapped to the scored
    	float t=x;
    	float quarter=half/4.0f;
    	float threeQuarters=3.0f*half/4.0f;
    	if(t<quarter/10.0f){
    		degrees=10;
    	}else if(t<quarter/5.0f){
    		degrees=9;
    	}else if(t<quarter*3.0f/10.0f){
    		degrees=8;
    	}else if(t<2.0f*quarter/5.0f){
    		degrees=7;
    	}else if(t<quarter*5.0f/10.0f){
    		degrees=6;
    	}else if(t<quarter*3.0f/5.0f){
    		degrees=5;
    	}else if(t<7.0f*quarter/10.0f){
    		degrees=4;
    	}else if(t<quarter*4.0f/5.0f){
    		degrees=3;
    	}else if(t<9.0f*quarter/10.0f||t<quarter){
    		degrees=2;
    	}else {
        	if(t-threeQuarters>9.0f*quarter/10.0f){
        		degrees=10;
        	}else if(t-threeQuarters>quarter*4.0f/5.0f){
        		degrees=9;
        	}else if(t-threeQuarters>7.0f*quarter/10.0f){
        		degrees=8;
        	}else if(t-threeQuarters>quarter*3.0f/5.0f){
        		degrees=7;
        	}else if(t-threeQuarters>quarter*5.0f/10.0f){
        		degrees=6;
        	}else if(t-threeQuarters>2.0f*quarter/5.0f){
        		degrees=5;
        	}else if(t-threeQuarters>quarter*3.0f/10.0f){
        		degrees=4;
        	}else if(t-threeQuarters>quarter/5.0f){
        		degrees=3;
        	}else if(t-threeQuarters>quarter/10.0f){
        		degrees=2;
        	}else {
        		degrees=2;
        	}
    	}
    	return degrees;
    	
    }
}
