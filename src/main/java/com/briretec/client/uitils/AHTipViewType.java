/*
 * Twelve arrow placements: four sides times three positions on each side.
 */
package com.briretec.client.uitils;

/**
 * 引导提示的箭头方向：先是箭头所在的边，再是它在该边上的位置
 */
public enum AHTipViewType {
    UP_LEFT, UP_RIGHT, UP_CENTER,
    LEFT_UP, LEFT_DOWN, LEFT_CENTER,
    DOWN_LEFT, DOWN_RIGHT, DOWN_CENTER,
    RIGHT_UP, RIGHT_DOWN, RIGHT_CENTER
}
