/*
 * Groups ToolInfo lists into five categories, named line, angle, triangle, quadrilateral and
 * round, each stored and returned through its own getter and setter pair.
 */
package com.jalvodor.active.model;

import java.util.List;

public class ToolAllInfo {
	/**
	 * Every list is null until its setter is called, and getters return the stored list itself, so
	 * callers must handle null.
	 */
	private List<ToolInfo> m_arrLine;
	private List<ToolInfo> m_arrAngle;
	private List<ToolInfo>m_arrTriangle;
	private List<ToolInfo> m_arrQuadrilateral;
	private List<ToolInfo> m_arrRound;

	
	public List<ToolInfo> getarrLine() {
		return m_arrLine;
	}
	public void setarrLine(List<ToolInfo> arrLine) {
		m_arrLine = arrLine;
	}
	public List<ToolInfo> getarrAngle() {
		return m_arrAngle;
	}
	public void setarrAngle(List<ToolInfo> arrAngle) {
		m_arrAngle = arrAngle;
	}
	public List<ToolInfo> getarrTriangle() {
		return m_arrTriangle;
	}
	public void setarrTriangle(List<ToolInfo> arrTriangle) {
		m_arrTriangle = arrTriangle;
	}
	public List<ToolInfo> getarrQuadrilateral() {
		return m_arrQuadrilateral;
	}
	public void setarrQuadrilateral(List<ToolInfo> arrQuadrilateral) {
		m_arrQuadrilateral = arrQuadrilateral;
	}
	public List<ToolInfo> getarrRound() {
		return m_arrRound;
	}
	public void setarrRound(List<ToolInfo> arrRound) {
		m_arrRound = arrRound;
	}
	
}
