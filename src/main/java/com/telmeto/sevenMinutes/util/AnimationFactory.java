/*
 * Builds a new AnimationDrawable for a position from 0 to 11. Each frame's image comes from
 * IconCache, and each frame's duration is an integer resource step length or a multiple of it.
 * Positions 1, 7 and 11 show a single image for 100 ms and play once. The others loop, mostly
 * walking through their frames and back so the last frame leads into the first. Any other position
 * matches no case and returns an animation with no frames.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.telmeto.sevenMinutes.R;

public class AnimationFactory {

public static AnimationDrawable createAnimation(Context context, int position){
  AnimationDrawable animation=new AnimationDrawable();
  switch(position){
  // Six equal steps, anim_1_1, _3, _5, _7, then _5 and _3 before restarting at _1; with a step of
  // 100 ms one cycle takes 600 ms.
  case 0:{
	  animation.setOneShot(false);
	  int stepTime=AppResources.getResources(context).getInteger(R.integer.anim_1_time);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_1_1), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_1_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_1_5), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_1_7), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_1_5), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_1_3), stepTime);
	  break;
  }
  
  // A single one-shot frame, so the drawable shows anim_2 and stays on it after 100 ms, acting as
  // a still image.
  case 1:{
	  animation.setOneShot(true);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_2), 100);
	  break;
  }

  // The turning frames anim_3_7 and anim_3_1 last two steps each; the cycle ends and restarts on
  // anim_3_7, so that image stays for three steps across the loop. One cycle is 2+1+2+1+1 = 7
  // steps.
  case 2:{
	  animation.setOneShot(false);
	  int stepTime=AppResources.getResources(context).getInteger(R.integer.anim_3_time);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_3_7), stepTime*2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_3_5), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_3_1), stepTime*2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_3_5), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_3_7), stepTime);
	  
	  break;
  }
  
  // anim_4_1 holds for three steps, then 4, 7 and 4 take one step each, so one cycle is 6 steps.
  case 3:{
	  animation.setOneShot(false);
	  int stepTime=AppResources.getResources(context).getInteger(R.integer.anim_4_time);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_4_1), stepTime*3);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_4_4), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_4_7), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_4_4), stepTime);
	  
	  break;
  }
  
  // Both ends of the swing, anim_5_1 and anim_5_10_2, last two steps, so one cycle is
  // 2+1+1+1+2+1+1+1 = 10 steps.
  case 4:{
	  animation.setOneShot(false);
	  int stepTime=AppResources.getResources(context).getInteger(R.integer.anim_5_time);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_5_1), stepTime*2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_5_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_5_5), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_5_6), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_5_10_2), stepTime*2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_5_6), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_5_5), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_5_3), stepTime);
	  
	  break;
  }
  
  // The middle frame lasts two steps, and the sequence ends and restarts on anim_6_1, which
  // therefore stays for two steps across the loop. Case 6 has the same shape with its own images
  // and step.
  case 5:{
	  animation.setOneShot(false);
	  int stepTime=AppResources.getResources(context).getInteger(R.integer.anim_6_time);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_6_1), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_6_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_6_7x2), stepTime*2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_6_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_6_1), stepTime);
	  
	  break;
  }
  case 6:{
	  animation.setOneShot(false);
	  int stepTime=AppResources.getResources(context).getInteger(R.integer.anim_7_time);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_7_1), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_7_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_7_6), stepTime*2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_7_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_7_1), stepTime);
	  
	  break;
  }
  
  case 7:{
	  animation.setOneShot(true);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_8), 100);
	  break;
  }
  
  // Eight equal steps: it starts at anim_9_5, goes down to anim_9_1, turns and climbs to
  // anim_9_9x2, and the closing anim_9_7 leads back into anim_9_5.
  case 8:{
	  animation.setOneShot(false);
	  int stepTime=AppResources.getResources(context).getInteger(R.integer.anim_9_time);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_9_5), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_9_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_9_1), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_9_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_9_5), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_9_7), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_9_9x2), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_9_7), stepTime);
	  
	  break;
  }
  
  // Two swings out of anim_10_1, each peak held for three steps: 1+1+3+1+1+1+3+1+1 = 13 steps,
  // with anim_10_1 shown twice in a row where the cycle restarts.
  case 9:{
	  animation.setOneShot(false);
	  int stepTime=AppResources.getResources(context).getInteger(R.integer.anim_10_time);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_10_1), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_10_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_10_5), stepTime*3);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_10_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_10_1), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_10_16), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_10_19x3), stepTime*3);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_10_16), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_10_1), stepTime);
	  
	  break;
  }
  
  // The anim_11_5 frames use a second step length. The cycle swings from anim_11_1x3 up to
  // anim_11_8x3 and back, then through anim_11_19 to anim_11_20x3 and down to anim_11_3. That is
  // 20 first-length steps plus 4 second-length steps; with 100 and 200 ms, 2000 + 800 = 2800 ms.
  case 10:{
	  animation.setOneShot(false);
	  int stepTime=AppResources.getResources(context).getInteger(R.integer.anim_11_time);
	  int stepTime2=AppResources.getResources(context).getInteger(R.integer.anim_11_time_2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_1x3), stepTime*3);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_5), stepTime2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_7), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_8x3), stepTime*3);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_7), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_5), stepTime2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_1x3), stepTime*3);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_3), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_5), stepTime2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_19), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_20x3), stepTime*3);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_19), stepTime);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_5), stepTime2);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_11_3), stepTime);
	  
	  break;
  }
  
  case 11:{
	  animation.setOneShot(true);
	  animation.addFrame(IconCache.getIcon(context, R.drawable.anim_12), 100);
	  break;
  }
  
  }
  return animation;
}


}
