package com.fenrorex.dicabook.fragment.individual_view.response;

/**
 * Gson response model for template pages; every array may be null when the key is absent.
 */
public class ResponseTemplateData
{

		public Template TemplateData; // 템플릿 구분

	public class Template
	{
		// 템플릿 구분
		public TemplateInfo info[]; // 페이지
	}

	public class TemplateInfo
	{
		// 페이지
		public String default_layout; // 기본 레이아웃 구분
		public String booktype; // 북타입
		public TemplatePage Page[]; // 이미지
	}

	public class TemplatePage
	{
		// 이미지
		public boolean isSelected = false;
		public TemplateImage Image[]; // 상세 이미지 데이터
	}

	public class TemplateImage
	{
		public String LayoutRect; // left,top 좌표
		public String Angle; // 회전각도
	}

}
