/* Native filters of com.quavitra.FiltersEngine.FiltersEngine: applyFilter and blurFilter.
 * Pixels are read and written through Bitmap.getPixels/setPixels (ARGB ints, alpha kept). */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

typedef unsigned int px;
#define CH(c, k) ((int)(((c) >> (16 - 8 * (k))) & 255))
#define V(i, d) ((i) < nv ? (double)v[i] : (double)(d))

static int cl(double v) { return v < 0 ? 0 : v > 255 ? 255 : (int)v; }
static px mk(px a, double r, double g, double b) { return (a & 0xff000000u) | cl(r) << 16 | cl(g) << 8 | cl(b); }
static int lum(px c) { return (299 * CH(c, 0) + 587 * CH(c, 1) + 114 * CH(c, 2)) / 1000; }
static int chv(px c, int k) { return k < 3 ? CH(c, k) : lum(c); }
static px at(const px *s, int w, int h, int x, int y)
{
	return s[(y < 0 ? 0 : y >= h ? h - 1 : y) * w + (x < 0 ? 0 : x >= w ? w - 1 : x)];
}
static _Thread_local unsigned seed;
static int rnd(int a) { seed = seed * 1103515245u + 12345u; return (int)((seed >> 16) & 0x7fff) % (2 * a + 1) - a; }

static void rgb2hsl(const double *c, double *h, double *s, double *l)
{
	double r = c[0] / 255, g = c[1] / 255, b = c[2] / 255, mx = fmax(r, fmax(g, b)), mn = fmin(r, fmin(g, b)), d = mx - mn;
	*l = (mx + mn) / 2; *h = *s = 0;
	if (d <= 0) return;
	*s = *l > 0.5 ? d / (2 - mx - mn) : d / (mx + mn);
	*h = (mx == r ? (g - b) / d + (g < b ? 6 : 0) : mx == g ? (b - r) / d + 2 : (r - g) / d + 4) / 6;
}
static double hue(double p, double q, double t)
{
	t += t < 0 ? 1 : t > 1 ? -1 : 0;
	return t < 1 / 6. ? p + (q - p) * 6 * t : t < .5 ? q : t < 2 / 3. ? p + (q - p) * (2 / 3. - t) * 6 : p;
}
static void hsl2rgb(double h, double s, double l, double *c)
{
	double q = l < .5 ? l * (1 + s) : l + s - l * s, p = 2 * l - q;
	c[0] = 255 * hue(p, q, h + 1 / 3.) + .5; c[1] = 255 * hue(p, q, h) + .5; c[2] = 255 * hue(p, q, h - 1 / 3.) + .5;
}

/* n x n kernel per channel from the copy s, divided by div (0: the kernel's sum), plus off */
static void conv(px *p, const px *s, int w, int h, const jlong *k, int n, jlong div, jlong off)
{
	jlong sum = 0;
	int i, x, y, j, c;
	for (i = 0; i < n * n; i++) sum += k[i];
	if (!div) div = sum ? sum : 1;
	for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
		jlong a[3] = {0, 0, 0};
		for (j = 0; j < n * n; j++) for (c = 0; c < 3; c++)
			a[c] += k[j] * CH(at(s, w, h, x + j % n - n / 2, y + j / n - n / 2), c);
		p[y * w + x] = mk(s[y * w + x], (double)(a[0] / div + off), (double)(a[1] / div + off), (double)(a[2] / div + off));
	}
}

/* 255 - Sobel magnitude times f, per channel or (grey) on Y */
static void sobel(px *p, const px *s, int w, int h, double f, int grey)
{
	static const int kx[9] = {-1, 0, 1, -2, 0, 2, -1, 0, 1}, ky[9] = {-1, -2, -1, 0, 0, 0, 1, 2, 1};
	int x, y, j, k;
	for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
		double o[3];
		for (k = 0; k < 3; k++) {
			double gx = 0, gy = 0;
			for (j = 0; j < 9; j++) {
				int c = chv(at(s, w, h, x + j % 3 - 1, y + j / 3 - 1), grey ? 3 : k);
				gx += kx[j] * c; gy += ky[j] * c;
			}
			o[k] = 255 - cl(f * sqrt(gx * gx + gy * gy));
		}
		p[y * w + x] = mk(s[y * w + x], o[0], o[1], o[2]);
	}
}

static int cmp(const void *a, const void *b) { return *(const int *)a - *(const int *)b; }
/* over an n x n square per channel: rank 0 min, 1 median, 2 max */
static void rank(px *p, const px *s, int w, int h, int n, int r)
{
	int *v = malloc(sizeof(int) * n * n), x, y, j, k;
	double o[3];
	for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
		for (k = 0; k < 3; k++) {
			for (j = 0; j < n * n; j++) v[j] = CH(at(s, w, h, x + j % n - n / 2, y + j / n - n / 2), k);
			qsort(v, n * n, sizeof(int), cmp);
			o[k] = v[r * (n * n - 1) / 2];
		}
		p[y * w + x] = mk(s[y * w + x], o[0], o[1], o[2]);
	}
	free(v);
}

/* punch, pinch, twirl, cylinder, tile, skew: each pixel sampled (nearest, clamped) from the copy */
static void geo(px *p, const px *s, int w, int h, int id)
{
	double cx = (w - 1) / 2., cy = (h - 1) / 2., R = (w < h ? w : h) / 2.;
	int x, y;
	for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
		double dx = x - cx, dy = y - cy, r = hypot(dx, dy), sx = x, sy = y, a = (1 - r / R) * M_PI / 2, f;
		if ((id == 25 || id == 26) && r > 0 && r < R) {
			f = pow(r / R, id == 25 ? 1.5 : 0.5) * R / r; sx = cx + dx * f; sy = cy + dy * f;
		} else if (id == 27 && r < R) {
			sx = cx + dx * cos(a) - dy * sin(a); sy = cy + dx * sin(a) + dy * cos(a);
		} else if (id == 28) sx = cx + (w / 2.) * sin(dx / (w / 2.) * M_PI / 2);
		else if (id == 29) { sx = x % ((w + 1) / 2) * 2; sy = y % ((h + 1) / 2) * 2; }
		else if (id == 218) sx = x + 0.2 * (y - h / 2.);
		p[y * w + x] = at(s, w, h, (int)floor(sx + .5), (int)floor(sy + .5));
	}
}

/* error diffusion of Y to black/white: table = divisor, then dx, dy, weight triples, ended by weight 0 */
static const int FS[] = {16, 1,0,7, -1,1,3, 0,1,5, 1,1,1, 0,0,0};
static const int BURKES[] = {32, 1,0,8, 2,0,4, -2,1,2, -1,1,4, 0,1,8, 1,1,4, 2,1,2, 0,0,0};
static const int STUCKI[] = {42, 1,0,8, 2,0,4, -2,1,2, -1,1,4, 0,1,8, 1,1,4, 2,1,2,
	-2,2,1, -1,2,2, 0,2,4, 1,2,2, 2,2,1, 0,0,0};
static const int JJN[] = {48, 1,0,7, 2,0,5, -2,1,3, -1,1,5, 0,1,7, 1,1,5, 2,1,3,
	-2,2,1, -1,2,3, 0,2,5, 1,2,3, 2,2,1, 0,0,0};
static const int SIERRA[] = {32, 1,0,5, 2,0,3, -2,1,2, -1,1,4, 0,1,5, 1,1,4, 2,1,2, -1,2,2, 0,2,3, 1,2,2, 0,0,0};
static const int SARCE[] = {200, 2,0,32, -3,1,12, -1,1,26, 1,1,30, 3,1,16, -2,2,12, 0,2,26, 2,2,12,
	-3,3,5, -1,3,12, 1,3,12, 3,3,5, 0,0,0};
static const int *DIFFUSE[] = {BURKES, STUCKI, JJN, SIERRA, SARCE, NULL, FS}; /* ids 38..44 */
static void diffuse(px *p, int w, int h, const int *t)
{
	int *e = calloc((size_t)w * h, sizeof(int)), x, y;
	const int *q;
	for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
		int i = y * w + x, v = lum(p[i]) + e[i], o = v >= 128 ? 255 : 0;
		for (q = t + 1; q[2]; q += 3)
			if (x + q[0] >= 0 && x + q[0] < w && y + q[1] < h) e[i + q[1] * w + q[0]] += (v - o) * q[2] / t[0];
		p[i] = mk(p[i], o, o, o);
	}
	free(e);
}
/* ordered dither of Y with the n x n Bayer matrix (n = 2^b) */
static void bayer(px *p, int w, int h, int b)
{
	int n = 1 << b, x, y, i, m;
	for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
		for (m = 0, i = 0; i < b; i++)
			m |= (((x ^ y) >> i) & 1) << (2 * (b - 1 - i) + 1) | ((y >> i) & 1) << (2 * (b - 1 - i));
		i = 2 * lum(p[y * w + x]) * n * n >= (2 * m + 1) * 256 ? 255 : 0;
		p[y * w + x] = mk(p[y * w + x], i, i, i);
	}
}

/* histogram maps: mode 0 stretch per channel, 1 stretch of Y on every channel (cut in 1/1000 at each end),
 * 2 equalise per channel, 3 equalise Y with channels scaled by new Y / old Y */
static void hmap(px *p, int n, int mode, int cut)
{
	int m[4][256];
	int k, v, i, c, lo, hi, t = n * cut / 1000;
	for (k = mode & 1 ? 3 : 0; k < (mode & 1 ? 4 : 3); k++) {
		int hs[256] = {0}, mn = 0;
		for (i = 0; i < n; i++) hs[chv(p[i], k)]++;
		for (lo = 0, c = 0; (c += hs[lo]) <= t; lo++);
		for (hi = 255, c = 0; (c += hs[hi]) <= t; hi--);
		for (v = 0, c = 0; v < 256; v++) {
			c += hs[v]; mn = mn ? mn : c;
			m[k][v] = mode < 2 ? (hi > lo ? cl((v - lo) * 255. / (hi - lo) + .5) : v)
				: n > mn ? cl((c - mn) * 255. / (n - mn) + .5) : v;
		}
	}
	for (i = 0; i < n; i++) {
		px q = p[i];
		int y = lum(q);
		p[i] = mode == 3 ? (y ? mk(q, CH(q, 0) * m[3][y] / (double)y, CH(q, 1) * m[3][y] / (double)y, CH(q, 2) * m[3][y] / (double)y) : q)
			: mk(q, m[mode & 1 ? 3 : 0][CH(q, 0)], m[mode & 1 ? 3 : 1][CH(q, 1)], m[mode & 1 ? 3 : 2][CH(q, 2)]);
	}
}

static void filter(px *p, int w, int h, int id, const jlong *v, int nv)
{
	static const jlong BOX[9] = {1, 1, 1, 1, 1, 1, 1, 1, 1}, EMB[9] = {-1, -1, 0, -1, 0, 1, 0, 1, 1},
		SH[9] = {0, -1, 0, -1, 5, -1, 0, -1, 0}, SH2[9] = {-1, -1, -1, -1, 9, -1, -1, -1, -1}, B3[3] = {1, 2, 1}, B5[5] = {1, 4, 6, 4, 1};
	int n = w * h, i, j, k, x, y;
	double mean[4] = {0, 0, 0, 0}, d[3], o[3], hh, ss, ll;
	jlong g[25];
	px *s = malloc(sizeof(px) * n);
	memcpy(s, p, sizeof(px) * n);
	seed = 20130101u;
	for (i = 0; i < n; i++) for (k = 0; k < 4; k++) mean[k] += chv(p[i], k) / (double)n;
	for (i = 0; i < 25; i++) g[i] = id == 36 ? B5[i % 5] * B5[i / 5] : B3[i % 3] * B3[i / 3 % 3];
	switch (id) {
	case 14: sobel(p, s, w, h, V(0, 1), 1); break;
	case 46: sobel(p, s, w, h, 1, 0); break;
	case 16: conv(p, s, w, h, BOX, 3, 0, 0); break;
	case 20:
		for (i = 0; i < n; i++) s[i] = mk(s[i], lum(s[i]), lum(s[i]), lum(s[i]));
		conv(p, s, w, h, EMB, 3, 0, 128); break;
	case 22: conv(p, s, w, h, SH, 3, 0, 0); break;
	case 58: conv(p, s, w, h, SH2, 3, 0, 0); break;
	case 35: case 36: conv(p, s, w, h, g, id == 36 ? 5 : 3, 0, 0); break;
	case 210:
		conv(p, s, w, h, g, 3, 0, 0);
		for (i = 0; i < n; i++) p[i] = mk(s[i], 2 * CH(s[i], 0) - CH(p[i], 0), 2 * CH(s[i], 1) - CH(p[i], 1), 2 * CH(s[i], 2) - CH(p[i], 2));
		break;
	case 17: case 19: rank(p, s, w, h, (int)V(0, 3) > 0 ? (int)V(0, 3) : 1, id == 17 ? 2 : 0); break;
	case 48: rank(p, s, w, h, 3, 1); break;
	case 15:
		for (y = 0; y < h; y++) for (x = 0; x < w; x++) { j = rnd(3); p[y * w + x] = at(s, w, h, x + j, y + rnd(3)); }
		break;
	case 18:
		for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
			int cnt[20] = {0}, best = 0;
			double sum[20][3] = {{0}};
			for (j = 0; j < 49; j++) {
				px c = at(s, w, h, x + j % 7 - 3, y + j / 7 - 3);
				int b = lum(c) * 20 / 256;
				cnt[b]++;
				for (k = 0; k < 3; k++) sum[b][k] += CH(c, k);
			}
			for (j = 1; j < 20; j++) if (cnt[j] > cnt[best]) best = j;
			p[y * w + x] = mk(s[y * w + x], sum[best][0] / cnt[best], sum[best][1] / cnt[best], sum[best][2] / cnt[best]);
		}
		break;
	case 217:
		for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
			int l = lum(s[y * w + x]) / 32;
			j = lum(at(s, w, h, x + 1, y)) / 32 != l || lum(at(s, w, h, x, y + 1)) / 32 != l ? 0 : 255;
			p[y * w + x] = mk(s[y * w + x], j, j, j);
		}
		break;
	case 25: case 26: case 27: case 28: case 29: case 218: geo(p, s, w, h, id); break;
	case 37: case 43: bayer(p, w, h, id == 37 ? 2 : 3); break;
	case 38: case 39: case 40: case 41: case 42: case 44: diffuse(p, w, h, DIFFUSE[id - 38]); break;
	case 4: case 213: hmap(p, n, 0, 0); break;
	case 214: hmap(p, n, 0, 10); break;
	case 215: hmap(p, n, 0, 50); break;
	case 51: hmap(p, n, 1, 0); break;
	case 54: hmap(p, n, 1, 5); break;
	case 6: hmap(p, n, 2, 0); break;
	case 53: hmap(p, n, 3, 0); break;
	default:
		for (i = 0; i < n; i++) {
			px c = p[i];
			int y = lum(c);
			for (k = 0; k < 3; k++) o[k] = d[k] = CH(c, k);
			switch (id) {
			case 1: d[0] = d[1] = d[2] = y; break;
			case 3: d[0] = d[2] = y / 4; d[1] = y * 1.5; break;
			case 5: case 59:
				d[0] = fmin(255, .393 * o[0] + .769 * o[1] + .189 * o[2]);
				d[1] = fmin(255, .349 * o[0] + .686 * o[1] + .168 * o[2]);
				d[2] = fmin(255, .272 * o[0] + .534 * o[1] + .131 * o[2]);
				if (id == 59) for (k = 0; k < 3; k++) d[k] = 20 + .85 * ((o[k] + d[k]) / 2);
				break;
			case 7: case 55: case 57:
				rgb2hsl(o, &hh, &ss, &ll);
				hsl2rgb(hh, fmin(1, ss * (id == 7 ? 1.5 : id == 55 ? 1.3 : 0.5)), ll, d);
				break;
			case 56: {
				double yy = .299 * o[0] + .587 * o[1] + .114 * o[2];
				for (k = 0; k < 3; k++) d[k] = yy + 1.5 * (o[k] - yy) + .5;
				break;
			}
			case 9:
				for (k = 0; k < 3; k++) {
					static const double T[3][3] = {{51, 0, 102}, {255, 128, 0}, {255, 255, 204}};
					int u = y > 128;
					d[k] = T[u][k] + (T[u + 1][k] - T[u][k]) * (u ? (y - 128) / 127. : y / 128.);
				}
				break;
			case 10: case 11: case 12: d[0] = d[1] = d[2] = y / 2; d[id - 10] = y; break;
			case 31: d[0] = d[1] = d[2] = y < 128 ? 0 : 255; break;
			case 52:
				if (nv < 2) { for (k = 0; k < 3; k++) if (mean[k] > 0) d[k] = o[k] * ((mean[0] + mean[1] + mean[2]) / 3) / mean[k]; }
				else {
					hsl2rgb(v[0] / 256., v[1] / 255., fmin(1, y * V(3, 100) / 100 / 255), d);
					for (k = 0; k < 3; k++) d[k] = o[k] + (d[k] - o[k]) * V(2, 50) / 100;
				}
				break;
			default:
				for (k = 0; k < 3; k++) switch (id) {
				case 2: d[k] = 255 - o[k]; break;
				case 8: if (o[k] > 127) d[k] = 255 - o[k]; break;
				case 45: if (o[k] < 128) d[k] = 255 - o[k]; break;
				case 13: d[k] = 255 * pow(o[k] / 255, 25 / V(0, 25)); break;
				case 21: d[k] = ((int)o[k] + 42) / 85 * 85; break;
				case 23: d[k] = o[k] + V(k, 0); break;
				case 24: d[k] = (jlong)(o[k] - 128) * (100 + (jlong)V(1, 0)) / 100 + 128 + V(0, 0); break;
				case 49: d[k] = o[k] + rnd(32); break;
				case 50: d[k] = o[k] + floor(128.5 - mean[3]); break;
				case 216: d[k] = 255 * log(1 + o[k]) / log(256); break;
				}
			}
			p[i] = mk(c, d[0], d[1], d[2]);
		}
	}
	free(s);
}

/* reads the bitmap's pixels inside r (left, top, right, bottom; all zero: the whole bitmap) into a Java int[] */
static jintArray pixels(JNIEnv *env, jobject bmp, int *r, const char *op, jintArray a)
{
	jclass bc = (*env)->GetObjectClass(env, bmp);
	int bw = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bc, "getWidth", "()I"));
	int bh = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bc, "getHeight", "()I"));
	if (!a) {
		if (!(r[0] | r[1] | r[2] | r[3])) { r[2] = bw; r[3] = bh; }
		r[0] = r[0] > bw ? bw : r[0]; r[2] = r[2] > bw ? bw : r[2];
		r[1] = r[1] > bh ? bh : r[1]; r[3] = r[3] > bh ? bh : r[3];
		if (r[2] <= r[0] || r[3] <= r[1]) return NULL;
		a = (*env)->NewIntArray(env, (r[2] - r[0]) * (r[3] - r[1]));
	}
	(*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bc, op, "([IIIIIII)V"), a, 0, r[2] - r[0], r[0], r[1], r[2] - r[0], r[3] - r[1]);
	return a;
}

JNIEXPORT void JNICALL Java_com_quavitra_FiltersEngine_FiltersEngine_applyFilter(JNIEnv *env, jclass cls,
	jobject src, jobject dst, jintArray coords, jint id, jlongArray values)
{
	int r[4] = {0, 0, 0, 0}, nv = values ? (*env)->GetArrayLength(env, values) : 0;
	jlong v[8];
	jintArray a;
	jint *p;
	if (coords && (*env)->GetArrayLength(env, coords) >= 4) (*env)->GetIntArrayRegion(env, coords, 0, 4, r);
	nv = nv > 8 ? 8 : nv;
	if (nv) (*env)->GetLongArrayRegion(env, values, 0, nv, v);
	if (!(a = pixels(env, src, r, "getPixels", NULL)) || (*env)->ExceptionCheck(env)) return;
	p = (*env)->GetIntArrayElements(env, a, NULL);
	filter((px *)p, r[2] - r[0], r[3] - r[1], id, v, nv);
	(*env)->ReleaseIntArrayElements(env, a, p, 0);
	pixels(env, dst, r, "setPixels", a);
}

JNIEXPORT void JNICALL Java_com_quavitra_FiltersEngine_FiltersEngine_blurFilter(JNIEnv *env, jclass cls,
	jobject bmp, jlongArray kernel, jlong size, jlong divisor, jlong offset)
{
	int r[4] = {0, 0, 0, 0}, n = (int)size, w, h;
	jintArray a;
	jint *p;
	jlong *k;
	px *s;
	if (n <= 0 || (*env)->GetArrayLength(env, kernel) < n * n || !(a = pixels(env, bmp, r, "getPixels", NULL))) return;
	w = r[2]; h = r[3];
	p = (*env)->GetIntArrayElements(env, a, NULL);
	k = (*env)->GetLongArrayElements(env, kernel, NULL);
	s = malloc(sizeof(px) * w * h);
	memcpy(s, p, sizeof(px) * w * h);
	conv((px *)p, s, w, h, k, n, divisor, offset);
	free(s);
	(*env)->ReleaseLongArrayElements(env, kernel, k, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, a, p, 0);
	pixels(env, bmp, r, "setPixels", a);
}
