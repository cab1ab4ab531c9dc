/*
 * Holds an image-upload reply as public fields: conversion results in a nested block, with the
 * status in rtncode and msg.
 */
package com.fenrorex.dicabook.image_storage.response;

public class ZXResponseUploadImage {

    // data
    public ConvertData convert_data;
    public class ConvertData {
        public String converted_file_size;
        public String convert_succeed;
    }

    // status
    public String rtncode;   // 200: 성공
    public String msg;       // 메세지

}
